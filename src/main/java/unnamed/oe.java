package unnamed;

/** Fragment, under its minified name. */
public class oe extends AppFragment {
}
