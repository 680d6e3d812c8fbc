package dev.stm.tech.ui.main;

import dev.stm.tech.model.Channel;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards a selected channel to the listener together with the holder's selected state.
 */
final class ChannelSelectFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
final Function2<Channel, Boolean,kotlin.Unit> channelListener;

final MainAdapter.ChannelViewHolder viewHolder;

ChannelSelectFunction(Function2<? super Channel, ? super Boolean,kotlin.Unit> channelListener, MainAdapter.ChannelViewHolder viewHolder) {
    super(1);
    this.channelListener = (Function2<Channel, Boolean,kotlin.Unit>) channelListener;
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
        return kotlin.Unit.INSTANCE;
    }
}
