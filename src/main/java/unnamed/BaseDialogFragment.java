package unnamed;

/** Dialog fragment, under the name UploadDialog uses. */
public class BaseDialogFragment extends DialogFragmentBase {
}
