/*
 * Holds integer view identifiers as static constants. Most are initialized inline, which makes
 * them compile-time constants: javac copies their values into referencing classes, and they can
 * serve as switch case labels. The seven cc_ fields and text_helper are blank finals assigned in
 * the static block. They are therefore not compile-time constants, so code reading them loads the
 * field at run time, and they cannot be used as case labels.
 */
package unnamed;

public final class ResourceIds {
    /**
     * Changing an inline value here requires recompiling every class that uses it, since their
     * copies are fixed at compile time.
     */
    public static final int action_container = 2131230810;
    public static final int action_divider = 2131230812;
    public static final int action_image = 2131230813;
    public static final int action_text = 2131230820;
    public static final int actions = 2131230821;
    public static final int async = 2131230835;
    public static final int blocking = 2131230840;
    /**
     * A blank final; it must be assigned exactly once in the static block, or the class fails to
     * compile.
     */
    public static final int cc_card;
    public static final int cc_ccv;
    public static final int cc_entry;
    public static final int cc_entry_internal;
    public static final int cc_exp;
    public static final int cc_form_layout;
    public static final int cc_zip;
    public static final int chronometer = 2131230891;
    public static final int forever = 2131230998;
    public static final int icon = 2131231021;
    public static final int icon_group = 2131231022;
    public static final int info = 2131231030;
    public static final int italic = 2131231033;
    public static final int line1 = 2131231058;
    public static final int line3 = 2131231059;
    public static final int normal = 2131231179;
    public static final int notification_background = 2131231180;
    public static final int notification_main_column = 2131231181;
    public static final int notification_main_column_container = 2131231182;
    public static final int right_icon = 2131231284;
    public static final int right_side = 2131231285;
    public static final int tag_transition_group = 2131231379;
    public static final int text = 2131231393;
    public static final int text2 = 2131231394;
    public static final int text_helper;
    public static final int time = 2131231416;
    public static final int title = 2131231417;

    static {
        // Each of the eight blank finals gets its only assignment in this block.
        cc_card = 2131230873;
        cc_ccv = 2131230874;
        cc_entry = 2131230875;
        cc_entry_internal = 2131230876;
        cc_exp = 2131230877;
        cc_form_layout = 2131230878;
        cc_zip = 2131230879;
        text_helper = 2131231408;
    }
}
