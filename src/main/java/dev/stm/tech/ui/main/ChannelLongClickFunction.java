package dev.stm.tech.ui.main;

import dev.stm.tech.model.Channel;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Passes a long-pressed channel to the listener together with the holder's featured flag;
 * always reports true.
 */
final class ChannelLongClickFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final Function2<Channel, Boolean, Boolean> longClickListener;

    final MainAdapter.ChannelViewHolder viewHolder;

    ChannelLongClickFunction(Function2<? super Channel, ? super Boolean, Boolean> longClickListener, MainAdapter.ChannelViewHolder viewHolder) {
        super(1);
        this.longClickListener = (Function2<Channel, Boolean, Boolean>) longClickListener;
        this.viewHolder = viewHolder;
    }

    public final boolean onChannelLongClick(@NotNull Channel it) {
        if(longClickListener != null) {
            // The listener runs only when one is set. Its result is discarded and true is returned
            // either way.
            longClickListener.invoke(it, MainAdapter.ChannelViewHolder.isFeatured(viewHolder));
            return true;
        } else { return true; }
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a Channel; the boolean is boxed on return.
        return onChannelLongClick((Channel) o);
    }
}
