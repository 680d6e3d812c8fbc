/*
 * Adapts peer_dialog to the simple layout. init colors the bottom background and three link views
 * after the base setup, and build_hyperlink makes views open a browser when clicked. The color,
 * font, text-ratio and view-id overrides supply the values this layout uses. Each default color
 * passes through apply_dark_mode with an alternative color. For the background and app name colors
 * that alternative is the base class default. A privacy policy URL stored through set_pp_link
 * replaces the base one whenever it is non-empty.
 */
package landara.sdk;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

@SuppressLint("ValidFragment")
public class peer_dialog_simple extends peer_dialog {

    private String m_pp_url = "";

    /**
     * Returns a new array holding all of a followed by all of b, for example {1,2} and {3} give
     * {1,2,3}; neither input is modified.
     */
    private int[] merge_arrays(int[] a,int[] b ) {
        int a_length = a.length;
        int b_length = b.length;

        int[] c = new int[a_length + b_length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);

        return c;
    }

    /**
     * Takes the base class font (via super, so not the override below) and uses fallback only when
     * that is null.
     */
    private Typeface get_font(Typeface fallback) {
        Typeface font = super.get_font();
        if (font == null) {
            return fallback;
        }
        return font;
    }

    @Override
    protected void init(View parentView) {

        // Base setup runs first, so the background and link colors below are applied after
        // anything it sets on those views.
        super.init(parentView);

        parentView.findViewById(R.id.clientsdk_bg_bottom).setBackgroundColor(peer_dialog.m_bg_color);

        // The terms view and both more views share the single color from get_links_color.
        int[] link_elems = new int[3];
        link_elems[0] = R.id.tos;
        link_elems[1] = R.id.more_bottom;
        link_elems[2] = R.id.more_top;
        for(int elem: link_elems) {
            set_text_color(parentView, elem, get_links_color());
        }
    }

    @Override
    protected void build_hyperlink(TextView view, final String link) {

        try {

            // Clicking, not the view's text, triggers opening link; the text and styling of view
            // are left untouched here.
            view.setOnClickListener(v -> {

                try {
                    open_browser(link);
                } catch (SimpleDialogException e) {

                }

            });
        }
        catch (SimpleDialogException e) {

        }

    }

    @Override
    protected void set_dynamic_strings(View parentView) {
        Resources r = this.getResources();
        // The resource string is a format pattern whose placeholder receives m_app_name.
        String p1 = r.getString(R.string.clientsdk_main_simple_p1);
        ((TextView)parentView.findViewById(R.id.clientsdk_peer_msg_1)).setText(String.format(p1, peer_dialog.m_app_name));
    }

    // color and font names are stored encoded and decoded at runtime
    @Override
    protected int get_default_txt_color() {
        int key = ConfigHelper.indexOf();
        // Whichever literal is chosen, ConfigHelper.indexOf must turn it into a string
        // Color.parseColor accepts, or parseColor throws IllegalArgumentException.
        String txt_color = key * 5 % key != 0 ? Codes.valueOf(63, "}%q'{rv jzx{*ayv.g|32mf{5:n8nk;nk! t") : "6**0 ";
        int color = Color.parseColor(ConfigHelper.indexOf(txt_color, 97));
        int key2 = ConfigHelper.indexOf();
        // The second color, derived the same way as the first, is the alternative passed to
        // apply_dark_mode.
        return apply_dark_mode(color, Color.parseColor(ConfigHelper.indexOf(key2 * 4 % key2 == 0 ? "%ai9:;<=>" : Codes.valueOf(42, "3?<>:6 \"?q-vu:,*/*1%xyvl${ p\u007f$)p)(~."), 38)));
    }

    @Override
    protected int get_default_bg_color() {
        int key = Codes.valueOf();
        // Unlike the text color, the alternative here is the base class background default.
        return apply_dark_mode(Color.parseColor(Codes.valueOf(6, key * 5 % key == 0 ? "dkija" : ConfigHelper.indexOf("SMI'az*Xeaxfq.2D|tb7qj:htx!", 36))), super.get_default_bg_color());
    }

    @Override
    protected int get_default_app_name_color() {
        int key = ConfigHelper.indexOf();
        String color = key * 5 % key == 0 ? "(((6&" : ConfigHelper.indexOf("\ud877\udf25", 74);
        return apply_dark_mode(Color.parseColor(ConfigHelper.indexOf(color, -33)), super.get_default_app_name_color());
    }

    @Override
    protected int get_layout_id() {
        return R.layout.clientsdk_main_simple;
    }

    protected int get_links_color() {
        int key = Codes.valueOf();
        // The links take m_app_name_color as their alternative rather than a fixed default.
        return apply_dark_mode(Color.parseColor(Codes.valueOf(3, key * 3 % key == 0 ? " 63g11h" : ConfigHelper.indexOf("y}+|1de7y6`oitnk=lsf&\"'n!& tqy+\u007f/u-{", 76))), m_app_name_color);
    }

    @Override
    protected double get_small_text_ratio() {
        return 0.9;
    }

    @Override
    protected double get_big_screen_text_ratio() {
        return 0.5;
    }

    @Override
    protected double get_big_screen_ratio() {
        return 0.9;
    }

    @Override
    protected int[] get_colored_text_view_ids() {
        // Appends clientsdk_peer_msg_1_2 after the base ids; if the base list already contains it,
        // the result lists it twice.
        return merge_arrays(super.get_colored_text_view_ids(), new int[]{
                R.id.clientsdk_peer_msg_1_2
        });
    }

    @Override
    protected int[] get_text_view_ids() {
        return merge_arrays(super.get_text_view_ids(), new int[]{
            R.id.clientsdk_peer_msg_1_2
        });
    }

    @Override
    protected Typeface get_font_accent() {
        int key = Codes.valueOf();
        // Either style, bold here and normal in get_font below, is replaced whenever the base
        // class supplies a font.
        return get_font(Typeface.create(Codes.valueOf(105, key * 4 % key == 0 ? ":+%?`=*\"84~7:83=7)>8" : Codes.valueOf(106, ",/x/tx3dbia342bm9:dg?95g8;17`=8<326:ok&")), Typeface.BOLD));
    }

    @Override
    protected Typeface get_font() {
        int key = ConfigHelper.indexOf();
        String family = key * 3 % key != 0 ? Codes.valueOf(74, ",/t}t-5dcif62`boojogf<!'x{sp#}+psyv+v\u007fi") : "<1?!~'0$>>t9429;1sdf";
        return get_font(Typeface.create(ConfigHelper.indexOf(family, 111), Typeface.NORMAL));
    }

    @Override
    protected String get_privacy_policy_url() {

        try {

            // Null and empty both count as unset and fall back to the base URL, so set_pp_link
            // with an empty string restores the default.
            if (this.m_pp_url == null || this.m_pp_url.isEmpty()) {
                return super.get_privacy_policy_url();
            }
            return this.m_pp_url;
        }
        catch (SimpleDialogException e) {
            return null;
        }
    }

    /**
     * Stores url as given without checks; it takes effect on the next get_privacy_policy_url call.
     */
    void set_pp_link(String url) {
        try {
            this.m_pp_url = url;
        }
        catch (SimpleDialogException e) {

        }
    }
}
