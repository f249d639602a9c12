/*
 * Supplies int ids for strings as public static final fields, with no methods. Values rise with
 * declaration order: 2131886080 through 2131886106 without gaps, then 2131886436 and 2131886473.
 * Inline fields are compile-time constants; the static block fills in the rest.
 */
package app.resources;

/**
 * String resource ids.
 */
public final class StringIds {

    public static final int abc_action_bar_home_description = 2131886080;

    /**
     * Blank final given 2131886081 in the static block, so callers load it from this class at run
     * time instead of having it copied in.
     */
    public static final int abc_action_bar_up_description;

    public static final int abc_action_menu_overflow_description = 2131886082;

    public static final int abc_action_mode_done = 2131886083;

    public static final int abc_activity_chooser_view_see_all;

    public static final int abc_activitychooserview_choose_application;

    public static final int abc_capital_off = 2131886086;

    public static final int abc_capital_on = 2131886087;

    /**
     * Ten blank fields in a row, 2131886088 through 2131886097, end at abc_prepend_shortcut_label;
     * none of them is a compile-time constant.
     */
    public static final int abc_menu_alt_shortcut_label;

    public static final int abc_menu_ctrl_shortcut_label;

    public static final int abc_menu_delete_shortcut_label;

    public static final int abc_menu_enter_shortcut_label;

    public static final int abc_menu_function_shortcut_label;

    public static final int abc_menu_meta_shortcut_label;

    public static final int abc_menu_shift_shortcut_label;

    public static final int abc_menu_space_shortcut_label;

    public static final int abc_menu_sym_shortcut_label;

    public static final int abc_prepend_shortcut_label;

    public static final int abc_search_hint = 2131886098;

    public static final int abc_searchview_description_clear = 2131886099;

    public static final int abc_searchview_description_query = 2131886100;

    public static final int abc_searchview_description_search;

    public static final int abc_searchview_description_submit = 2131886102;

    public static final int abc_searchview_description_voice = 2131886103;

    public static final int abc_shareactionprovider_share_with;

    public static final int abc_shareactionprovider_share_with_application;

    public static final int abc_toolbar_collapse_description = 2131886106;

    /**
     * 2131886436 jumps well past the end of the consecutive run at 2131886106.
     */
    public static final int search_menu_title = 2131886436;

    public static final int status_bar_notification_info_overflow = 2131886473;

    static {
        // Assigns each blank final exactly once, as Java requires for the class to compile.
        abc_action_bar_up_description = 2131886081;
        abc_activity_chooser_view_see_all = 2131886084;
        abc_activitychooserview_choose_application = 2131886085;
        abc_menu_alt_shortcut_label = 2131886088;
        abc_menu_ctrl_shortcut_label = 2131886089;
        abc_menu_delete_shortcut_label = 2131886090;
        abc_menu_enter_shortcut_label = 2131886091;
        abc_menu_function_shortcut_label = 2131886092;
        abc_menu_meta_shortcut_label = 2131886093;
        abc_menu_shift_shortcut_label = 2131886094;
        abc_menu_space_shortcut_label = 2131886095;
        abc_menu_sym_shortcut_label = 2131886096;
        abc_prepend_shortcut_label = 2131886097;
        abc_searchview_description_search = 2131886101;
        abc_shareactionprovider_share_with = 2131886104;
        abc_shareactionprovider_share_with_application = 2131886105;
    }

}
