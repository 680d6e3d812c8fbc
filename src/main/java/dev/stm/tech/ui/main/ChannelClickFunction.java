package dev.stm.tech.ui.main;

import dev.stm.tech.model.Channel;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Forwards a clicked channel to the listener together with the holder's featured flag.
 */
final class ChannelClickFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
final Function2<Channel, Boolean,kotlin.Unit> clickListener;

final MainAdapter.ChannelViewHolder viewHolder;

ChannelClickFunction(Function2<? super Channel, ? super Boolean,kotlin.Unit> clickListener, MainAdapter.ChannelViewHolder viewHolder) {
    super(1);
    this.clickListener = (Function2<Channel, Boolean,kotlin.Unit>) clickListener;
    this.viewHolder = viewHolder;
}

/**
 * With no listener the channel is dropped. The Boolean is true only when the holder's last bound
 * row had view type 1.
 */
public final void onChannelClick(@NotNull Channel it) {
    if(clickListener != null) {
        clickListener.invoke(it, MainAdapter.ChannelViewHolder.isFeatured(viewHolder));
    }
}

    @Override
    public Object invoke(Object o) {
        // Any argument that is not a Channel throws ClassCastException.
        onChannelClick((Channel) o);
        return kotlin.Unit.INSTANCE;
    }
}
