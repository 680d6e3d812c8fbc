package dev.stm.tech.ui.main;

import dev.stm.tech.model.Channel;

import kotlin.y.c.p;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards a selected channel to the listener together with the holder's selected state.
 */
final class ChannelSelectFunction extends kotlin.y.d.n implements kotlin.y.c.l {
final p<Channel, Boolean,kotlin.s> channelListener;

final MainAdapter.ChannelViewHolder viewHolder;

ChannelSelectFunction(p<? super Channel, ? super Boolean,kotlin.s> channelListener, MainAdapter.ChannelViewHolder viewHolder) {
    super(1);
    this.channelListener = (p<Channel, Boolean,kotlin.s>) channelListener;
    this.viewHolder = viewHolder;
}

/**
 * With no listener the channel is dropped. The Boolean is true only when the holder's last bound
 * row had view type 1.
 */
public final void onChannelSelected(@NotNull Channel it) {
    if(channelListener != null) {
        channelListener.invoke(it, MainAdapter.ChannelViewHolder.isSelected(viewHolder));
    }
}

    @Override
    public Object invoke(Object o) {
        // Any argument that is not a Channel throws ClassCastException.
        onChannelSelected((Channel) o);
        return kotlin.s.a;
    }
}
