package dev.stm.tech.ui.main;

import dev.stm.tech.model.Channel;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;

/**
 * Passes a channel to the favorite check together with the holder's selected state;
 * always reports true.
 */
final class ChannelFavoriteFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    final Function2<Channel, Boolean, Boolean> channelFavoriteCheck;

    final MainAdapter.ChannelViewHolder viewHolder;

    ChannelFavoriteFunction(Function2<? super Channel, ? super Boolean, Boolean> channelFavoriteCheck, MainAdapter.ChannelViewHolder viewHolder) {
        super(1);
        this.channelFavoriteCheck = (Function2<Channel, Boolean, Boolean>) channelFavoriteCheck;
        this.viewHolder = viewHolder;
    }

    public final boolean isChannelFavorite(@NotNull Channel it) {
        if(channelFavoriteCheck != null) {
            // The check runs only when one is set. Its result is discarded and true is returned
            // either way.
            Boolean invoke = channelFavoriteCheck.invoke(it, MainAdapter.ChannelViewHolder.isSelected(viewHolder));
            return true;
        } else { return true; }
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a Channel; the boolean is boxed on return.
        return isChannelFavorite((Channel) o);
    }
}
