package unnamed;

/** Dialog fragment, under the name DiagnosticsDialogFragment uses. */
public class DialogFragmentBase extends qf {
}
