/*
 * Implements a request/reply protocol over broadcasts confined to the app's own package, between a
 * RequestChannel that serves requests and SessionClient instances that send them. ChannelBase's
 * constructor builds every action name from the package name into shared static fields, so all
 * channels and clients agree on them. A SessionClient sends a connect request tagged with its
 * ownerId and holds other dispatched intents in a queue until the matching reply runs connectTask,
 * which flushes the queue. The RequestChannel answers one looked-up action with process() output
 * and every other mapped action with a result carrying an ok flag. Accepted data can be re-sent on
 * readyAction to every client listener.
 */
package landara.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Holder for the shared action names and the channel classes; the fields are static, so each
 * ChannelBase construction overwrites them for every instance.
 */
abstract class BroadcastActions {
    /**
     * Each action is the package name plus a looked-up suffix; all stay null until the first
     * ChannelBase is constructed.
     */
    private static String connectAction;
    private static String dataAction;
    static String hostAction;
    private static String readyAction;
    private static String replyAction;
    private static String requestAction;
    private static String resultAction;

    /**
     * Forwards to util.perr at the zerr.LERR level and swallows BcastNullPointerException, so a
     * logging failure never reaches the caller.
     */
    static void logError(String tag, String message) {
        try {
            util.perr(zerr.LERR, tag, message, "", true);
        } catch (BcastNullPointerException e) {
        }
    }

    static String getConnectAction() {
        return connectAction;
    }

    /**
     * Stores the action in the shared dataAction field and returns the same value, or null if
     * BcastNullPointerException is raised.
     */
    static String setDataAction(String action) {
        try {
            dataAction = action;
            return action;
        } catch (BcastNullPointerException e) {
            return null;
        }
    }

    /**
     * Serving side; subclasses supply process for request/reply actions and accept for data
     * actions, and must call release to stop receiving.
     */
    abstract static class RequestChannel extends ChannelBase {
        /**
         * Identity stamped on every outgoing intent by sendIntent; a random UUID is used when the
         * caller passes null.
         */
        private final String clientId;
        private ResponseReceiver receiver;
        private final zerr.comp logger;

        /**
         * Maps each incoming action to the action its answer is sent on; its keys also build the
         * receiver's filter. For example, requestAction is answered on replyAction and dataAction
         * on resultAction.
         */
        private final HashMap<String, String> actionMap;

        RequestChannel(final Context context, final String clientId) {
            super(context);
            this.clientId = clientId == null ? UUID.randomUUID().toString() : clientId;
            int seed = api$3.indexOf();
            // The logger tag is a looked-up prefix followed by clientId, so log lines from
            // different channels can be told apart.
            logger = util.zerrc(api$3.indexOf(seed * 4 % seed == 0 ? "" : api$3.indexOf("", 26), 93) + this.clientId);
            actionMap = new HashMap<>();
            actionMap.put(requestAction, replyAction);
            actionMap.put(dataAction, resultAction);
            // Only in the host app does the map get one more incoming/outgoing pair, which then
            // also joins the receiver filter.
            if (util.is_host_app(null)) {
                int keySeed = api$3.indexOf();
                String hostKey = api$3.indexOf(keySeed * 5 % keySeed == 0 ? ""
                        : peer_dialog_e1$2.valueOf(71, ""), -20);
                int valueSeed = api$3.indexOf();
                actionMap.put(hostKey, api$3.indexOf(valueSeed * 5 % valueSeed == 0 ? ""
                        : api$3.indexOf("", 56), 513));
            }
            // Must run after actionMap is filled, because the filter is built from its keys;
            // actions added later would not be received.
            registerReceiver();
            // Announces this channel on the connect action with clientId in two extras. Clients
            // that receive it drop their outstanding connect request and send a fresh one.
            Intent intent = new Intent(getConnectAction());
            seed = api$3.indexOf();
            intent.putExtra(api$3.indexOf(seed * 5 % seed == 0 ? "" : peer_dialog_e1$2.valueOf(12, ""), -70), this.clientId);
            seed = api$3.indexOf();
            intent.putExtra(api$3.indexOf(seed * 4 % seed != 0 ? api$3.indexOf("", 121) : "", 5), this.clientId);
            sendIntent(intent);
            seed = api$3.indexOf();
            logger.notice(api$3.indexOf(seed * 4 % seed != 0 ? peer_dialog_e1$2.valueOf(68, "") : "", 5));
        }

        // internal methods
        private void registerReceiver() {
            try {
                receiver = new ResponseReceiver();
                IntentFilter intentFilter = new IntentFilter();
                for (String key : actionMap.keySet()) {
                    intentFilter.addAction(key);
                }
                // Registered as not exported, so broadcasts from other apps are not delivered to
                // this receiver.
                ContextCompat.registerReceiver(context, receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
            } catch (BcastNullPointerException e) {
                return;
            }
        }

        private void unregisterReceiver() {
            try {
                context.unregisterReceiver(receiver);
            } catch (BcastNullPointerException e) {
                return;
            }
        }

        /**
         * Wraps the bundle in an extra of a new intent for the given action; sendIntent then adds
         * clientId and limits delivery to this package.
         */
        void sendBundle(final Bundle bundle, final String action) {
            try {
                Intent intent = new Intent(action);
                int seed = peer_dialog_e1$2.valueOf();
                intent.putExtra(peer_dialog_e1$2.valueOf(1595,
                        seed * 5 % seed != 0 ? api$3.indexOf("", 61) : ""), bundle);
                sendIntent(intent);
            } catch (BcastNullPointerException e) {
            }
        }

        /**
         * Shared send path: every outgoing intent carries this channel's clientId and is limited
         * to this package.
         */
        private void sendIntent(final Intent intent) {
            int seed = peer_dialog_e1$2.valueOf();
            intent.putExtra(peer_dialog_e1$2.valueOf(4,
                    seed * 2 % seed != 0 ? api$3.indexOf("", 103) : ""), clientId);
            // Limiting the broadcast to this package means only receivers inside this app can get
            // it.
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
        }

        /**
         * Echoes the caller's client_id and request_id back with the ok flag, so the SessionClient
         * can find and clear the matching pending request.
         */
        private void sendResult(final String action, final String client_id, final String request_id, final boolean ok) {
            Intent intent = new Intent(action);
            int seed = peer_dialog_e1$2.valueOf();
            intent.putExtra(peer_dialog_e1$2.valueOf(157,
                    seed * 3 % seed != 0 ? peer_dialog_e1$2.valueOf(6, "") : ""), client_id);
            seed = peer_dialog_e1$2.valueOf();
            intent.putExtra(peer_dialog_e1$2.valueOf(132,
                    seed * 3 % seed == 0 ? "" : peer_dialog_e1$2.valueOf(39, "")), request_id);
            seed = peer_dialog_e1$2.valueOf();
            intent.putExtra(peer_dialog_e1$2.valueOf(29,
                    seed * 2 % seed != 0 ? api$3.indexOf("", 118) : ""), ok);
            sendIntent(intent);
        }

        /**
         * Produces the bundle returned in the response; an exception thrown here is caught in
         * onReceive, and no response is sent.
         */
        abstract Bundle process(Bundle bundle) throws Exception;

        /**
         * Decides the ok flag for a data action; only when it returns true can the bundle be
         * re-sent to listeners.
         */
        abstract boolean accept(Bundle bundle);

        /**
         * Re-sends the bundle on readyAction, which every SessionClient passes to all of its
         * listeners.
         */
        void broadcastBundle(Bundle bundle) {
            try {
                sendBundle(bundle, readyAction);
            } catch (BcastNullPointerException e) {
                return;
            }
        }

        /**
         * Unregisters the receiver; after this no requests are handled.
         */
        void release() {
            unregisterReceiver();
        }

        private class ResponseReceiver extends BroadcastReceiver {
            ResponseReceiver() {
                // Runs in the host app during construction, inside registerReceiver before the
                // filter is registered, so this channel does not receive the intent sent here.
                if (util.is_host_app(null)) {
                    int seed = api$3.indexOf();
                    Intent intent = new Intent(api$3.indexOf(seed * 2 % seed != 0
                            ? api$3.indexOf("", 9) : "", 14));
                    sendIntent(intent);
                }
            }

            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String action = intent.getAction();
                    int seed = peer_dialog_e1$2.valueOf();
                    String client_id = intent.getStringExtra(peer_dialog_e1$2.valueOf(18,
                            seed * 5 % seed == 0 ? "" : peer_dialog_e1$2.valueOf(64, "")));
                    seed = peer_dialog_e1$2.valueOf();
                    String request_id = intent.getStringExtra(peer_dialog_e1$2.valueOf(6,
                            seed * 5 % seed == 0 ? "" : api$3.indexOf("", 45)));
                    seed = peer_dialog_e1$2.valueOf();
                    Bundle bundle = intent.getBundleExtra(peer_dialog_e1$2.valueOf(178,
                            seed * 5 % seed != 0 ? peer_dialog_e1$2.valueOf(91, "") : ""));
                    // outer() returns the enclosing RequestChannel, whose logger and actionMap the
                    // receiver uses.
                    zerr.comp logger = outer().logger;
                    seed = peer_dialog_e1$2.valueOf();
                    logger.debug(peer_dialog_e1$2.valueOf(-67,
                            seed * 4 % seed == 0 ? "" : api$3.indexOf("", 51)), client_id, action);
                    seed = peer_dialog_e1$2.valueOf();
                    // One looked-up action gets a response carrying process() output; every other
                    // action falls through to the result path.
                    if (peer_dialog_e1$2.valueOf(24,
                            seed * 4 % seed != 0 ? peer_dialog_e1$2.valueOf(86, "") : "").equals(action)) {
                        Intent responseIntent = new Intent(outer().actionMap.get(action));
                        seed = peer_dialog_e1$2.valueOf();
                        responseIntent.putExtra(peer_dialog_e1$2.valueOf(129,
                                seed * 5 % seed != 0 ? peer_dialog_e1$2.valueOf(41, "") : ""), process(bundle));
                        sendIntent(responseIntent);
                    } else {
                        // Actions other than dataAction are always reported as ok; for data, the
                        // flag comes from accept.
                        boolean ok = true;
                        if (dataAction.equals(action)) {
                            ok = accept(bundle);
                            if (ok) {
                                seed = peer_dialog_e1$2.valueOf();
                                // Accepted data is re-sent on readyAction only when the sender set
                                // this boolean extra; otherwise only the result goes back.
                                if (intent.getBooleanExtra(peer_dialog_e1$2.valueOf(3,
                                        seed * 5 % seed != 0 ? peer_dialog_e1$2.valueOf(126, "") : ""), false)) {
                                    broadcastBundle(bundle);
                                }
                            }
                        }
                        // send result back to client
                        sendResult(outer().actionMap.get(action), client_id, request_id, ok);
                    }
                } catch (Exception e) {
                    int seed = peer_dialog_e1$2.valueOf();
                    logError(peer_dialog_e1$2.valueOf(3,
                            seed * 4 % seed == 0 ? "" : api$3.indexOf("", 82)), zerr.e2s(e));
                }
            }

            private RequestChannel outer() {
                return RequestChannel.this;
            }

        }
    }

    /**
     * Client side; it connects at construction, queues requests until connected, tracks
     * outstanding request ids, and passes readyAction bundles to its listeners.
     */
    static class SessionClient extends ChannelBase {

        abstract static class BundleListener {
            abstract void onBundle(Bundle bundle);
        }

        /**
         * The serving channel's id, learned from incoming replies, results and ready intents; it
         * stays null until the first one arrives and is then added to each dispatched intent.
         */
        private String clientId;

        /**
         * Gates dispatch: while false, requests that expect an answer wait in pendingIntents.
         */
        private Boolean connected = false;
        private final Runnable connectTask = () -> onConnected();
        /**
         * Intents held until the connect reply arrives; access is guarded by locking this list.
         */
        private final ArrayList<Intent> pendingIntents = new ArrayList<>();

        private final ArrayList<BundleListener> listeners = new ArrayList<>();

        private String ownerId;

        /**
         * Request id mapped to the action to run when its answer arrives; entries leave on answer
         * or timeout, and every access locks the map.
         */
        final HashMap<String, PendingAction> pendingRequests = new HashMap<>();
        /**
         * Timeout tasks run on this Timer's single background thread, not the receiver thread.
         */
        private final Timer timeouts = new Timer();
        zerr.comp logger;

        /**
         * The logger created here is replaced in registerReceivers by one tagged with ownerId; the
         * connect request is sent only after the receivers are registered, so the reply can't be
         * missed.
         */
        SessionClient(final Context context) {
            super(context);
            int seed = peer_dialog_e1$2.valueOf();
            logger = util.zerrc(peer_dialog_e1$2.valueOf(14,
                    seed * 3 % seed == 0 ? "" : peer_dialog_e1$2.valueOf(36, "")));
            registerReceivers();
            seed = peer_dialog_e1$2.valueOf();
            sendConnect(peer_dialog_e1$2.valueOf(5,
                    seed * 4 % seed == 0 ? "" : peer_dialog_e1$2.valueOf(47, "")));
            seed = peer_dialog_e1$2.valueOf();
            logger.notice(peer_dialog_e1$2.valueOf(1325,
                    seed * 3 % seed == 0 ? "" : api$3.indexOf("", 7)));
        }

        // internal methods
        private void registerReceivers() {
            // Random per client; it is the request id of the connect request, and replies or
            // results whose request_id differs are ignored by ClientReceiver.
            ownerId = UUID.randomUUID().toString();
            int seed = peer_dialog_e1$2.valueOf();
            logger = util.zerrc(peer_dialog_e1$2.valueOf(10,
                    seed * 4 % seed != 0 ? peer_dialog_e1$2.valueOf(48, "") : "") + ownerId);
            ClientReceiver clientReceiver = new ClientReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(getConnectAction());
            intentFilter.addAction(replyAction);
            intentFilter.addAction(resultAction);
            intentFilter.addAction(readyAction);
            // Not exported, so only broadcasts from this app reach the client.
            ContextCompat.registerReceiver(context, clientReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        /**
         * Sends the request and reports a timeout unless the request is answered in time.
         *
         * @param intent    the request intent
         * @param requestId the tag for canceling the event
         */
        private void sendWithTimeout(final Intent intent, final String requestId) {
            // Passes noAck=false so a 30-second timeout is always armed for flushed requests.
            try {
                sendIntent(intent, requestId, false);
            } catch (BcastNullPointerException e) {
                return;
            }
        }

        /**
         * Stamps clientId, limits delivery to this package and sends; unless noAck is set, it arms
         * a timeout for requestId.
         */
        private void sendIntent(final Intent intent, final String requestId, final boolean noAck) {
            int seed = peer_dialog_e1$2.valueOf();
            intent.putExtra(peer_dialog_e1$2.valueOf(1131,
                    seed * 4 % seed == 0 ? "" : peer_dialog_e1$2.valueOf(45, "")), clientId);
            seed = peer_dialog_e1$2.valueOf();
            logger.debug(peer_dialog_e1$2.valueOf(177,
                    seed * 3 % seed == 0 ? "" : peer_dialog_e1$2.valueOf(9, "")), intent.getAction());
            intent.setPackage(context.getPackageName());
            context.sendBroadcast(intent);
            // No-ack sends, such as the connect request, leave their pending entry with no timer.
            if (noAck) return;

            // The task always runs after 30000 ms; if the answer already removed requestId, it
            // returns quietly. For example, an answer at 5 s clears the entry, and the check at 30
            // s finds nothing to report.
            timeouts.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (pendingRequests) {
                        if (!pendingRequests.containsKey(requestId)) {
                            return;
                        }
                        pendingRequests.remove(requestId);
                        int seed = api$3.indexOf();
                        String format = api$3.indexOf(seed * 3 % seed == 0 ? ""
                                : peer_dialog_e1$2.valueOf(80, ""), 150);
                        // The message includes the request id, the intent and the formatted 30000
                        // ms duration, and is sent to both the shared error log and this client's
                        // logger.
                        String msg = String.format(format, requestId, intent.toString(), util.fmt_dur(30000L));
                        seed = api$3.indexOf();
                        logError(api$3.indexOf(seed * 2 % seed == 0 ? ""
                                : peer_dialog_e1$2.valueOf(5, ""), 52), msg);
                        seed = api$3.indexOf();
                        logger.err(api$3.indexOf(seed * 2 % seed != 0
                                ? api$3.indexOf("", 74) : "", 1323), msg);
                    }
                }
            }, 30000L);
        }

        /**
         * The action argument is only logged; the connect always goes out on requestAction with
         * ownerId as its request id and connectTask as the action to run on reply.
         */
        private void sendConnect(final String action) {
            int seed = api$3.indexOf();
            logger.notice(api$3.indexOf(seed * 2 % seed != 0 ? api$3.indexOf("", 115) : "", 6), action);
            // noAck=true sends the connect right away, bypassing the connected gate that would
            // otherwise queue it forever.
            dispatch(requestAction, null, connectTask, true, ownerId);
        }

        /**
         * Records the pending entry before sending, so an answer that arrives fast still finds it.
         * It then builds the intent and either sends it or queues it.
         */
        private void dispatch(final String action, final Bundle bundle, final Runnable task, final Boolean noAck, final String requestId) {
            synchronized (pendingRequests) {
                // A null task, as from broadcast, makes an entry whose execute does nothing; the
                // answer then only clears the entry.
                pendingRequests.put(requestId, new PendingAction(task));
            }
            Intent intent = new Intent(action);
            int seed = api$3.indexOf();
            intent.putExtra(api$3.indexOf(seed * 4 % seed == 0 ? "" : api$3.indexOf("", 11), -9), false);
            seed = api$3.indexOf();
            intent.putExtra(api$3.indexOf(seed * 4 % seed != 0 ? api$3.indexOf("", 77) : "", 5), requestId);
            seed = api$3.indexOf();
            intent.putExtra(api$3.indexOf(seed * 2 % seed != 0 ? peer_dialog_e1$2.valueOf(2, "") : "", 561), ownerId);
            // clientId is added only once a reply has revealed the serving channel's id.
            if (clientId != null) {
                seed = api$3.indexOf();
                intent.putExtra(api$3.indexOf(seed * 4 % seed != 0 ? api$3.indexOf("", 81) : "", 66), clientId);
            }
            if (bundle != null) {
                seed = api$3.indexOf();
                intent.putExtra(api$3.indexOf(seed * 2 % seed == 0 ? "" : peer_dialog_e1$2.valueOf(79, ""), 5), bundle);
            }
            // Deciding and queueing under the same lock flushPending uses keeps an intent from
            // being added while the queue is being drained and cleared.
            synchronized (pendingIntents) {
                if (noAck || connected) {
                    sendIntent(intent, requestId, noAck);
                } else {
                    pendingIntents.add(intent);
                }
            }
        }

        /**
         * Run as connectTask when the connect reply is processed, on the receiver thread while the
         * pendingRequests lock is held.
         */
        private void onConnected() {
            try {
                connected = true;
                flushPending();
            } catch (BcastNullPointerException e) {
                return;
            }
        }

        /**
         * Sends queued intents in the order they were queued, each with a timeout under the
         * request id stored in its own extra, then empties the queue.
         */
        private void flushPending() {
            synchronized (pendingIntents) {
                for (Intent intent : pendingIntents) {
                    int seed = api$3.indexOf();
                    String requestId = intent.getStringExtra(api$3.indexOf(seed * 4 % seed == 0 ? ""
                            : api$3.indexOf("", 21), 5));
                    sendWithTimeout(intent, requestId);
                }
                pendingIntents.clear();
            }
        }

        // external methods
        void broadcast(final Bundle bundle) {
            String requestId = UUID.randomUUID().toString();
            dispatch(dataAction, bundle, null, false, requestId);
        }

        /**
         * The list is not locked; listeners are called from ClientReceiver on every ready intent.
         */
        void addListener(final BundleListener bundleListener) {
            try {
                listeners.add(bundleListener);
            } catch (BcastNullPointerException e) {
            }
        }

        boolean isConnected() {
            try {
                return connected;
            } catch (BcastNullPointerException e) {
                return false;
            }
        }

        /**
         * Drops the connected state and sends a new connect request.
         */
        void reconnect() {
            // Only a connected client reconnects; resetting the flag first makes later dispatches
            // queue until the new connect reply.
            try {
                if (!connected) {
                    return;   // if connection has not been established yet
                }
                connected = false;
                int seed = peer_dialog_e1$2.valueOf();
                sendConnect(peer_dialog_e1$2.valueOf(3,
                        seed * 3 % seed == 0 ? "" : api$3.indexOf("", 115)));
            } catch (BcastNullPointerException e) {
                return;
            }
        }

        private class ClientReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(final Context context, final Intent intent) {
                if (intent == null) return;
                String action = intent.getAction();
                if (action == null) return;
                // A connect broadcast means a serving channel was created, so the outstanding
                // connect entry is dropped and a fresh connect is sent under the same ownerId.
                if (getConnectAction().equals(action)) {
                    int seed = api$3.indexOf();
                    logger.debug(api$3.indexOf(seed * 2 % seed != 0
                            ? peer_dialog_e1$2.valueOf(126, "") : "", 255));
                    synchronized (pendingRequests) {
                        pendingRequests.remove(ownerId);
                    }
                    seed = api$3.indexOf();
                    sendConnect(api$3.indexOf(seed * 3 % seed == 0 ? ""
                            : peer_dialog_e1$2.valueOf(14, ""), 9));
                    return;
                }
                int seed = api$3.indexOf();
                String client_id = intent.getStringExtra(api$3.indexOf(seed * 5 % seed == 0 ? ""
                        : api$3.indexOf("", 74), 123));
                seed = api$3.indexOf();
                String request_id = intent.getStringExtra(api$3.indexOf(seed * 4 % seed == 0 ? ""
                        : peer_dialog_e1$2.valueOf(65, ""), 66));
                // Intents without a sender id are ignored, so clientId is never overwritten with
                // null.
                if (client_id == null) return;
                // Only logs when a reply comes from a channel id other than the remembered one;
                // processing continues either way.
                if (replyAction.equals(action) && !client_id.equals(clientId)) {
                    seed = api$3.indexOf();
                    logger.notice(api$3.indexOf(seed * 2 % seed == 0 ? ""
                            : api$3.indexOf("", 114), -20));
                }
                // Each accepted intent updates the remembered id, so later dispatches carry the
                // latest serving channel's id.
                clientId = client_id;
                // Ready intents go to every listener whatever their request id, and are not
                // matched against pendingRequests.
                if (readyAction.equals(action)) {
                    seed = api$3.indexOf();
                    Bundle bundle = intent.getBundleExtra(api$3.indexOf(seed * 5 % seed == 0 ? ""
                            : api$3.indexOf("", 86), 3213));
                    for (BundleListener listener : listeners) {
                        listener.onBundle(bundle);
                    }
                    return;
                }
                // Replies and results meant for another client carry a different request_id and
                // stop here.
                if (!ownerId.equals(request_id)) {
                    return;
                }
                seed = api$3.indexOf();
                String pendingId = intent.getStringExtra(api$3.indexOf(seed * 5 % seed != 0
                        ? api$3.indexOf("", 50) : "", 6));
                seed = api$3.indexOf();
                logger.debug(api$3.indexOf(seed * 2 % seed != 0
                        ? peer_dialog_e1$2.valueOf(110, "") : "", 142), pendingId, action);
                synchronized (pendingRequests) {
                    // The pending action runs and its entry is always removed in finally; an id
                    // already cleared by a timeout or an earlier answer is logged instead.
                    if (pendingRequests.containsKey(pendingId)) {
                        PendingAction pending = pendingRequests.get(pendingId);
                        try {
                            assert pending != null;
                            pending.execute();
                        } catch (Exception e) {
                            seed = api$3.indexOf();
                            logError(api$3.indexOf(seed * 3 % seed == 0 ? ""
                                    : api$3.indexOf("", 104), 779), e.getMessage());
                        } finally {
                            pendingRequests.remove(pendingId);
                        }
                    } else {
                        seed = api$3.indexOf();
                        logError(api$3.indexOf(seed * 2 % seed == 0 ? ""
                                : peer_dialog_e1$2.valueOf(70, ""), 3127), pendingId);
                    }
                }
            }
        }

    }

    /**
     * Wraps an optional Runnable; a null task leaves action null, and execute then does nothing.
     */
    private static class PendingAction {
        private Runnable action;

        PendingAction(Runnable task) {
            if (task != null){
                this.action = task;
            }
        }

        public void execute() {
            if (action != null) {
                action.run();
            }
        }
    }

    /**
     * Common base that keeps the application context, so no channel holds on to an Activity, and
     * sets up the shared action names.
     */
    private static class ChannelBase {
        Context context;

        ChannelBase(Context context) {
            this.context = context.getApplicationContext();
            String packageName = this.context.getPackageName();
            int seed = peer_dialog_e1$2.valueOf();
            // Each action name is the package name plus a looked-up suffix; every construction
            // writes the same values for one package.
            requestAction = packageName + peer_dialog_e1$2.valueOf(891,
                    seed * 5 % seed == 0 ? "" : api$3.indexOf("", 81));
            seed = peer_dialog_e1$2.valueOf();
            replyAction = packageName + peer_dialog_e1$2.valueOf(-103,
                    seed * 5 % seed != 0 ? peer_dialog_e1$2.valueOf(24, "") : "");
            seed = peer_dialog_e1$2.valueOf();
            connectAction = packageName + peer_dialog_e1$2.valueOf(6,
                    seed * 4 % seed == 0 ? "" : api$3.indexOf("", 95));
            seed = peer_dialog_e1$2.valueOf();
            // dataAction is set through setDataAction, while the other names are assigned
            // directly.
            setDataAction(packageName + peer_dialog_e1$2.valueOf(1071,
                    seed * 4 % seed != 0 ? api$3.indexOf("", 22) : ""));
            seed = peer_dialog_e1$2.valueOf();
            resultAction = packageName + peer_dialog_e1$2.valueOf(5,
                    seed * 2 % seed == 0 ? "" : api$3.indexOf("", 61));
            seed = peer_dialog_e1$2.valueOf();
            readyAction = packageName + peer_dialog_e1$2.valueOf(4,
                    seed * 3 % seed != 0 ? api$3.indexOf("", 13) : "");
            seed = peer_dialog_e1$2.valueOf();
            hostAction = packageName + peer_dialog_e1$2.valueOf(3,
                    seed * 5 % seed == 0 ? "" : api$3.indexOf("", 48));
        }
    }
}
