/*
 * A peer_dialog variant that shows two radio options, opt-in and opt-out, and acts on the selected
 * one only when the main button is pressed. init fills the views, the drawables and the m_opts
 * map, then styles the initial choice. Each radio click passes its code (1 or 4) to
 * toggle_opt_style, which stores it in m_radio_choice and restyles all options. opt_in later reads
 * m_radio_choice to decide whether to call the parent's opt_in or opt_out. onConfigurationChanged
 * sets m_rotated, which changes how init_opt_btn pads the options on old API levels.
 */
package landara.sdk;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class peer_dialog_e1 extends peer_dialog{
    /**
     * Set on the first configuration change and never cleared; on API levels up to Jelly Bean,
     * init_opt_btn changes padding only once this is true.
     */
    private boolean m_rotated = false;
    /**
     * Maps choice codes to their radio buttons, 1 for opt-in and 4 for opt-out; toggle_opt_style
     * compares m_radio_choice against these same keys.
     */
    private HashMap<Integer, RadioButton> m_opts = new HashMap<Integer, RadioButton>();
    /**
     * The drawables toggle_opt_style swaps in: the off one for unselected options and the on one
     * for the selected option.
     */
    private Drawable m_bg_radio_off;
    private Drawable m_bg_radio_on;
    private View m_btn;
    private TextView m_btn_label;

    @Override
    protected int get_layout_id(){
        return R.layout.clientsdk_main_e1;
    }

    @Override
    protected void init(View mainView){
        super.init(mainView);

        // Zero means no choice yet, so opt-in (1) becomes the default; otherwise opt_in would do
        // nothing until the user clicks a radio.
        if (m_radio_choice == 0)
            m_radio_choice = 1;

        Resources res = getResources();

        m_bg_radio_off = res.getDrawable(R.drawable.clientsdk_ic_radio_off_light);
        m_bg_radio_on = res.getDrawable(R.drawable.clientsdk_ic_radio_on_light);
        m_btn = mainView.findViewById(R.id.btn_peer);
        m_btn_label = mainView.findViewById(R.id.clientsdk_sub_peer);

        RadioButton opt_in = mainView.findViewById(R.id.main_peer);
        RadioButton opt_out = mainView.findViewById(R.id.main_not_peer);
        opt_in.setTextColor(m_txt_color);
        opt_out.setTextColor(m_txt_color);

        View tos = mainView.findViewById(R.id.tos);
        // Moving focus down from the terms view lands on the opt-in option.
        tos.setNextFocusDownId(R.id.main_peer);

        opt_in.setText(get_opt_in_txt());
        opt_out.setText(get_opt_out_txt());

        init_opt_btn(opt_in);
        init_opt_btn(opt_out);

        // Must be filled before toggle_opt_style runs at the end of init, since that method loops
        // over this map.
        m_opts.put(1, opt_in);
        m_opts.put(4, opt_out);

        // A click only records and restyles the choice; nothing is opted in or out until the main
        // button calls opt_in.
        opt_in.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try{
                    toggle_opt_style(1);
                }
                catch (PeerDialogException ex){
                }
            }
        });

        opt_out.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                try{
                    toggle_opt_style(4);
                }
                catch (PeerDialogException ex){
                }
            }
        });

        // Depends on m_btn, m_btn_label and both map entries already being set above.
        toggle_opt_style(m_radio_choice);

        // Zero means no custom button color, so the layout's default backgrounds are kept.
        if (m_btn_color != 0){
            set_btn_not_peer_bg(mainView, R.id.main_not_peer, m_btn_color);
            set_btn_not_peer_bg(mainView, R.id.main_peer, m_btn_color);
        }
    }

    private void init_opt_btn(RadioButton r){
        // API level 16 and lower count as old; on those versions the method returns early until a
        // rotation has happened.
        boolean pre_ls = (util.sdk_version() <= Build.VERSION_CODES.JELLY_BEAN);

        if (pre_ls && !m_rotated)
            return;

        int padding_left = 10;
        // Old versions get a left padding of 50 instead of 10.
        if (pre_ls)
            padding_left = 50;

        int rand = RandomTextUtil.nextRandomNumber();
        // The bottom padding is 10 only when the decoded text equals m_screen_orientation, and 0
        // otherwise.
        r.setPadding(padding_left, 0,
                0, RandomTextUtil.xorText(90,
                        (rand*3%rand != 0) ? RandomTextUtil.xorText(38, "") : "").equals(m_screen_orientation) ? 10 : 0);
    }

    /**
     * Synchronized on the dialog instance. A positive code also restyles the main button and
     * stores the code; zero or a negative value only refreshes the radio styles.
     */
    private synchronized void toggle_opt_style(int which){
        if (which > 0) {
            m_btn.setBackgroundResource(R.drawable.clientsdk_btn_peer);

            if (m_btn_color != 0)
                set_btn_peer_bg(m_btn, m_btn_color);

            int rand = RandomTextUtil.nextRandomNumber();
            m_btn_label.setTextColor(Color.parseColor(RandomTextUtil.xorText(611, (rand*3%rand != 0) ? RandomTextUtil.xorText(91, "") : "")));
            m_btn_label.setTypeface(null, Typeface.BOLD);
            m_radio_choice = which;
        }

        // The key compares by value after unboxing, so only the entry matching the code is bold
        // with the on drawable. A code other than 1 or 4 leaves both options off.
        for (Map.Entry<Integer, RadioButton> entry : m_opts.entrySet()){
            boolean is_choice = entry.getKey() == which;
            RadioButton r = entry.getValue();

            if (is_choice){
                r.setTypeface(null, Typeface.BOLD);
                r.setButtonDrawable(m_bg_radio_on);
            }
            else{
                r.setTypeface(null, Typeface.NORMAL);
                r.setButtonDrawable(m_bg_radio_off);
            }
        }
    }

    @Override
    protected int[] get_colored_text_view_ids(){
        // Adds both radio ids after the parent's ids so they get the same text coloring. For
        // example, a parent array of 3 ids becomes 5, with these two at indexes 3 and 4.
        int[] ret = super.get_colored_text_view_ids();
        int[] ids = {R.id.main_peer, R.id.main_not_peer};

        int[] mergedArray = Arrays.copyOf(ret, ret.length + ids.length);
        System.arraycopy(ids, 0, mergedArray, ret.length, ids.length);

        return mergedArray;
    }


    
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        try{
            // Set before calling the parent, so anything the parent runs during this change
            // already sees the flag.
            m_rotated = true;
            super.onConfigurationChanged(newConfig);
        }
        catch (PeerDialogException ex){
        }
    }

    private String get_opt_in_txt(){
        try{
            int id;

            // The opt-in base text depends on the not-peer button mode; any other mode falls back
            // to the parent's peer text.
            switch (m_btn_not_peer_txt){
                case ADS:
                    id = R.string.clientsdk_remove_ads;
                    break;

                case PAY:
                    id = R.string.clientsdk_free_app;
                    break;

                case LIMITED:
                    id = R.string.clientsdk_premium_version;
                    break;

                default:
                    id = super.get_peer_txt();
                    break;
            }

            // Pairs the base text with the use string; an exception here makes the label null.
            return get_opt_txt(id, R.string.clientsdk_use);
        }
        catch (PeerDialogException e){
            return null;
        }
    }

    private String get_opt_out_txt(){
        try{
            return get_opt_txt(super.get_not_peer_txt(), R.string.clientsdk_dont_use);
        }
        catch (PeerDialogException e){
            return null;
        }
    }

    private String get_opt_txt(int base_txt, int type_txt){
        int rand = RandomTextUtil.nextRandomNumber();
        String encoded_text = RandomTextUtil.xorText(147, (rand*2%rand != 0) ? RandomIds.xorChars("", 97) : "");
        // The decoded format string takes the base text as its first argument and the type text as
        // its second.
        return String.format(encoded_text, getString(base_txt), getString(type_txt));
    }

    @Override
    protected void opt_in(View btn_view){
        try{
            // With no choice recorded, the main button does nothing.
            if (m_radio_choice == 0)
                return;

            // Choice 1 opts in; any other nonzero value, such as 4 from the opt-out radio, opts
            // out.
            if (m_radio_choice == 1)
                super.opt_in(btn_view);
            else
                super.opt_out(btn_view);

        }
        catch (PeerDialogException ex){
        }
    }
}
