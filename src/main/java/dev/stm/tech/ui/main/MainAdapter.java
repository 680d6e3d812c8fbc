/*
 * Feeds a list of mixed rows from MainData items, where each item's view type picks one of three
 * rows: a title row, a horizontal strip of categories, or a horizontal strip of channels. Each
 * strip hosts its own inner adapter. Click callbacks are stored through the setters and handed to
 * holders only when onCreateViewHolder builds them. submitItems replaces the whole list and
 * redraws every row.
 */
package dev.stm.tech.ui.main;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import dev.stm.tech.databinding.ListItemCategoryBinding;
import dev.stm.tech.databinding.ListItemTitleBinding;
import dev.stm.tech.model.Category;
import dev.stm.tech.model.Channel;
import dev.stm.tech.model.MainData;
import dev.stm.tech.utils.UrlUtil;

import java.util.List;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed unchanged to every category and channel holder, which give it to their inner
     * adapters.
     */
    private final UrlUtil urlUtil;

    /**
     * Starts empty, so the count is 0 and nothing is drawn until submitItems runs.
     */
    private List<MainData<Object>> items = kotlin.collections.CollectionsKt.emptyList();

    /**
     * Listeners are read only in onCreateViewHolder, so a holder keeps whatever value, possibly
     * null, was set when it was built. Set them before rows are first created.
     */
    private kotlin.jvm.functions.Function1<? super Category,kotlin.Unit> categoryClickListener;
    private Function2<? super Channel, ? super Boolean,kotlin.Unit> channelClickListener;
    private kotlin.jvm.functions.Function2<? super Channel, ? super Boolean, Boolean> channelLongClickListener;
    private kotlin.jvm.functions.Function1<? super MainData<Channel>,kotlin.Unit> moreClickListener;

    public final void setCategoryClickListener(kotlin.jvm.functions.Function1<? super Category,kotlin.Unit> listener) {
        categoryClickListener = listener;
    }

    public final void setChannelClickListener(Function2<? super Channel, ? super Boolean,kotlin.Unit> listener) {
        channelClickListener = listener;
    }

    public final void setChannelLongClickListener(Function2<? super Channel, ? super Boolean, Boolean> listener) {
        channelLongClickListener = listener;
    }

    public final void setMoreClickListener(kotlin.jvm.functions.Function1<? super MainData<Channel>,kotlin.Unit> listener) {
        moreClickListener = listener;
    }

    /**
     * Keeps the caller's list itself and redraws every row with notifyDataSetChanged. There is no
     * diffing, so later changes to the passed list show only after another call.
     */
    public final void submitItems(@NotNull List<MainData<Object>> value) {
        items = value;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's own view type drives onCreateViewHolder. For example, type 2 builds a
        // category strip, while type 1 or 3 falls to the default branch and builds a channel
        // strip.
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // The casts rely on the holder having been built for this same item's view type. So an
        // item of type 2 must carry Category items, and channel types must carry Channel items. A
        // holder of any other class is left unbound.
        if(holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).bind(items.get(position));
        } else if(holder instanceof CategoryViewHolder) {
            //noinspection unchecked
            ((CategoryViewHolder) holder).bind((MainData<Category>) (MainData) items.get(position));
        } else if(holder instanceof ChannelViewHolder) {
            //noinspection unchecked
            ((ChannelViewHolder) holder).bindChannel((MainData<Channel>) (MainData) items.get(position));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 2: category row, 4: title text, anything else: channel row
        switch (viewType) {
            case 2:
                ListItemCategoryBinding categoryBinding = ListItemCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new CategoryViewHolder(categoryBinding, categoryClickListener, urlUtil);
                break;
            case 4:
                ListItemTitleBinding textBinding = ListItemTitleBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new TextViewHolder(textBinding);
                break;
            default:
                // Channel strips reuse the category row layout; ChannelViewHolder shows or hides
                // its title area per item.
                ListItemCategoryBinding binding = ListItemCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new ChannelViewHolder(binding, moreClickListener, channelClickListener, channelLongClickListener, urlUtil);
        }
        return holder;
    }

    public MainAdapter(@NotNull UrlUtil urlUtil) {
        this.urlUtil = urlUtil;
    }
    //CUSTOM VIEW HOLDERS
    public static final class TextViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final ListItemTitleBinding binding;

        public TextViewHolder(@NotNull ListItemTitleBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The title is parsed as HTML, so a title of "<b>News</b>" shows a bold News. On Android N
         * and later the flagged overload is used; before that, the one-argument form.
         */
        public final void bind(@NotNull MainData<Object> data) {
            TextView view = binding.txtTitle;
            // Single-line mode and the selected state are what a marquee-ellipsized TextView needs
            // in order to scroll.
            view.setSelected(true);
            view.setSingleLine(true);
            int sdk = Build.VERSION.SDK_INT;
            String title = data.getTitle();
            view.setText(sdk >= Build.VERSION_CODES.N
                    ? Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY)
                    : Html.fromHtml(title));
        }
    }

    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final ListItemCategoryBinding binding;

        @NotNull
        private final CategoryAdapter categoryAdapter;

        public CategoryViewHolder(@NotNull ListItemCategoryBinding binding, @Nullable kotlin.jvm.functions.Function1<? super Category,kotlin.Unit> listener, @NotNull UrlUtil urlUtil) {
            super(binding.getRoot());
            this.binding = binding;
            // One inner adapter per holder, kept across rebinds; only its category list changes.
            categoryAdapter = new CategoryAdapter(listener, urlUtil);
        }

        public final void bind(@NotNull MainData<Category> data) {
            // Category strips never show the more button.
            binding.btnMore.setVisibility(View.GONE);
            binding.txtTitle.setText(data.getTitle());
            RecyclerView view = binding.recyclerView;
            // A new horizontal layout manager is made on each bind, before the adapter is attached
            // and given this item's categories.
            view.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            view.setAdapter(categoryAdapter);
            categoryAdapter.setCategories(data.getItems());
        }
    }

    /**
     * A channel strip whose featured flag comes from the bound item. The click and long-click
     * callbacks read that flag when they run.
     */
    public static final class ChannelViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final ListItemCategoryBinding binding;

        @NotNull
        private final ChannelAdapter channelAdapter;

        @Nullable
        private final kotlin.jvm.functions.Function1<MainData<Channel>,kotlin.Unit> moreClickListener;

        /**
         * Set by bindChannel; false until the first bind.
         */
        private boolean featured;

        public ChannelViewHolder(@NotNull final ListItemCategoryBinding binding, @Nullable final kotlin.jvm.functions.Function1<? super MainData<Channel>,kotlin.Unit> moreClickListener, @Nullable Function2<? super Channel, ? super Boolean,kotlin.Unit> channelClickListener, @Nullable kotlin.jvm.functions.Function2<? super Channel, ? super Boolean, Boolean> channelLongClickListener, @NotNull UrlUtil urlUtil) {
            super(binding.getRoot());
            this.binding = binding;
            //noinspection unchecked
            this.moreClickListener = (kotlin.jvm.functions.Function1<MainData<Channel>,kotlin.Unit>) moreClickListener;
            // Both wrappers get this holder so they can read featured through isFeatured when a
            // click arrives, not when the strip was built.
            channelAdapter = new ChannelAdapter(new ChannelClickFunction(channelClickListener, this), new ChannelLongClickFunction(channelLongClickListener, this), urlUtil);
        }

        /**
         * Static accessor used by ChannelClickFunction and ChannelLongClickFunction.
         */
        public static final boolean isFeatured(ChannelViewHolder holder) {
            return holder.featured;
        }

        public final void bindChannel(@NotNull MainData<Channel> data) {
            binding.txtTitle.setText(data.getTitle());
            // View type 1 marks a featured strip, whose title area is hidden; any other type shows
            // it. For example, type 1 gives GONE and featured true, while type 3 gives VISIBLE and
            // featured false.
            binding.lytTitle.setVisibility(data.getViewType() != 1
                    ? View.VISIBLE
                    : View.GONE);

            // Assigned before the channel list is set, so clicks in the newly bound strip see this
            // item's flag.
            featured = data.getViewType() == 1;

            // Replaced on every bind so the click carries the currently bound data. It does
            // nothing while moreClickListener is null.
            binding.btnMore.setOnClickListener(view -> onMoreClick(data));

            RecyclerView rv = binding.recyclerView;
            rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), LinearLayoutManager.HORIZONTAL, false));
            rv.setAdapter(channelAdapter);
            channelAdapter.setChannels(data.getItems());
        }

        private void onMoreClick(@NotNull MainData<Channel> data) {
            if(moreClickListener != null) {
                moreClickListener.invoke(data);
            }
        }
    }
}
