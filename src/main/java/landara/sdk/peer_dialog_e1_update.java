/*
 * Update variant of the peer dialog with its own layout, no dynamic strings, a FAQ hyperlink on
 * the terms view and its own window sizing. After the parent builds the dialog, it overwrites the
 * static app name and icon shared through peer_dialog, so anything reading those later sees these
 * values.
 */
package landara.sdk;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

public class peer_dialog_e1_update extends peer_dialog{
    @Override
    protected int get_layout_id(){
        return R.layout.clientsdk_main_e1_update;
    }

    @Override
    protected void set_dynamic_strings(View mainView){
    }

    @Override
    public Dialog onCreateDialog(Bundle saved){
        Dialog d = super.onCreateDialog(saved);

        Resources res = getResources();

        peer_dialog.m_app_name = res.getString(R.string.clientsdk_lumnet);
        peer_dialog.m_app_icon = R.drawable.clientsdk_ic_lum;

        return d;
    }

    @Override
    protected void set_links(View mainView){
        View v = mainView.findViewById(R.id.tos);
        Resources res = getResources();
        build_hyperlink((TextView) v, res.getString(R.string.clientsdk_peer_update_faq_url));
    }

    @Override
    protected void resize(){
        int rand = RandomTextUtil.nextRandomNumber();
        boolean full_width = m_screen_orientation.equals(RandomIds.xorChars((rand*5%rand != 0) ? RandomTextUtil.xorText(97, "") : "", -56));
        int width, height;

        // Full width takes the whole screen width and 40% of the height, at least 260; for
        // example, a 1000-pixel-high screen gives 400.
        if (full_width){
            width = m_screen_width;
            height = (int) Math.max(m_screen_height * 0.4, 260);
        }
        else{
            // Both sizes have floors; for example, a 720-wide screen gives max(540, 600) = 600
            // pixels of width.
            width = (int) Math.max(m_screen_width * 0.75, 600);
            height = (int) Math.max(m_screen_height * 0.55, 260);
        }

        getDialog().getWindow().setLayout(width, height);
    }
}
