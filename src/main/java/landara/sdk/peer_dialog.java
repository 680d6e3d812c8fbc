package landara.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Base of the SDK's consent dialogs: builds the dialog from the subclass's layout, colours and
 * sizes its text, opens its links and hands the user's choice to api's selection listener.
 */
public abstract class peer_dialog extends DialogFragment {
    static String m_app_name;
    static int m_app_icon;
    static int m_bg_color;
    int m_radio_choice;
    int m_txt_color;
    int m_btn_color;
    int m_app_name_color;
    int m_screen_width;
    int m_screen_height;
    String m_screen_orientation;
    api.BTN_NOT_PEER_TXT m_btn_not_peer_txt = api.m_btn_not_peer_txt;
    private final zerr.comp logger = util.zerrc("peer_dialog");

    protected abstract int get_layout_id();

    @Override
    public Dialog onCreateDialog(Bundle saved) {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        m_screen_width = dm.widthPixels;
        m_screen_height = dm.heightPixels;
        m_screen_orientation = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE ? "landscape" : "portrait";
        m_app_name = util.m_app_name;
        m_app_icon = getActivity().getApplicationInfo().icon;
        View main = getActivity().getLayoutInflater().inflate(get_layout_id(), null);
        init(main);
        setCancelable(api.m_cancellable);
        return new AlertDialog.Builder(getActivity()).setView(main).create();
    }

    @Override
    public void onStart() {
        // the title and icon go on here, so that a subclass's onCreateDialog may change them
        AlertDialog d = (AlertDialog) getDialog();
        d.setTitle(m_app_name);
        d.setIcon(m_app_icon);
        super.onStart();
        resize();
    }

    protected void init(View mainView) {
        m_txt_color = get_default_txt_color();
        m_app_name_color = get_default_app_name_color();
        m_bg_color = get_default_bg_color();
        mainView.setBackgroundColor(m_bg_color);
        for (int id : get_colored_text_view_ids())
            set_text_color(mainView, id, m_txt_color);
        boolean big = is_big_screen();
        Typeface font = get_font();
        for (int id : get_text_view_ids()) {
            TextView v = mainView.findViewById(id);
            if (v == null)
                continue;
            if (font != null)
                v.setTypeface(font);
            if (big)
                scale_text(v, get_big_screen_text_ratio());
        }
        TextView tos = mainView.findViewById(R.id.tos);
        if (tos != null)
            scale_text(tos, get_small_text_ratio());
        TextView label = mainView.findViewById(R.id.clientsdk_sub_peer);
        if (label != null && get_font_accent() != null)
            label.setTypeface(get_font_accent());
        mainView.findViewById(R.id.btn_peer).setOnClickListener(this::opt_in);
        View not_peer = mainView.findViewById(R.id.main_not_peer);
        if (not_peer != null)
            not_peer.setOnClickListener(this::opt_out);
        set_dynamic_strings(mainView);
        set_links(mainView);
    }

    private boolean is_big_screen() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    private static void scale_text(TextView v, double ratio) {
        v.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (v.getTextSize() * ratio));
    }

    protected void set_dynamic_strings(View mainView) {
        TextView msg = mainView.findViewById(R.id.clientsdk_peer_msg_1);
        msg.setText(getString(R.string.clientsdk_peer_msg_1, m_app_name));
    }

    protected void set_links(View mainView) {
        TextView tos = mainView.findViewById(R.id.tos);
        if (tos != null)
            build_hyperlink(tos, get_privacy_policy_url());
        for (int id : new int[]{R.id.more_top, R.id.more_bottom}) {
            TextView more = mainView.findViewById(id);
            if (more != null)
                build_hyperlink(more, getString(R.string.clientsdk_peer_update_faq_url));
        }
    }

    protected void build_hyperlink(TextView view, String link) {
        view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        view.setOnClickListener(v -> open_browser(link));
    }

    protected void open_browser(String url) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            logger.err(e);
        }
    }

    /** The dialog's width: the whole screen, or a share of it on a big screen. */
    protected void resize() {
        double ratio = is_big_screen() ? get_big_screen_ratio() : 1;
        getDialog().getWindow().setLayout((int) (m_screen_width * ratio), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected int[] get_colored_text_view_ids() {
        return new int[]{R.id.clientsdk_peer_msg_1};
    }

    protected int[] get_text_view_ids() {
        return new int[]{R.id.clientsdk_peer_msg_1, R.id.tos};
    }

    /** The user's choice goes to api's selection listener: 1 to opt in. */
    protected void opt_in(View btn_view) {
        choose(1);
    }

    /** The user's choice goes to api's selection listener: 4 to opt out. */
    protected void opt_out(View btn_view) {
        choose(4);
    }

    private void choose(int choice) {
        if (getDialog() != null)
            dismissAllowingStateLoss();
        if (api.m_selection_listener != null)
            api.m_selection_listener.on_selection(choice);
    }

    protected int get_peer_txt() {
        return R.string.clientsdk_peer;
    }

    protected int get_not_peer_txt() {
        return R.string.clientsdk_not_peer;
    }

    /** A font for the text, or null for the layout's own. */
    protected Typeface get_font() {
        return null;
    }

    /** A font for the button's label, or null for the layout's own. */
    protected Typeface get_font_accent() {
        return null;
    }

    protected int get_default_txt_color() {
        return Color.BLACK;
    }

    protected int get_default_bg_color() {
        return Color.WHITE;
    }

    protected int get_default_app_name_color() {
        return Color.DKGRAY;
    }

    /** The size of the terms link's text against the layout's. */
    protected double get_small_text_ratio() {
        return 0.8;
    }

    /** The size of the text on a big screen against the layout's. */
    protected double get_big_screen_text_ratio() {
        return 1;
    }

    /** The share of a big screen's width that the dialog takes. */
    protected double get_big_screen_ratio() {
        return 0.6;
    }

    protected String get_privacy_policy_url() {
        return api.m_tos_link;
    }

    protected void set_btn_not_peer_bg(View mainView, int id, int color) {
        mainView.findViewById(id).setBackgroundColor(color);
    }

    protected void set_btn_peer_bg(View btn, int color) {
        btn.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    protected void set_text_color(View mainView, int id, int color) {
        TextView v = mainView.findViewById(id);
        if (v != null)
            v.setTextColor(color);
    }

    /** The dark colour in night mode, else the colour. */
    protected int apply_dark_mode(int color, int dark_color) {
        int night = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return night == Configuration.UI_MODE_NIGHT_YES ? dark_color : color;
    }
}
