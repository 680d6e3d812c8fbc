/*
 * Keeps all of peer_dialog_e1_update's behavior and only swaps in a different layout resource.
 */
package landara.sdk;

public class peer_dialog_simple_update extends peer_dialog_e1_update {

    @Override
    protected int get_layout_id() {
        return R.layout.clientsdk_main_simple_update;
    }
}
