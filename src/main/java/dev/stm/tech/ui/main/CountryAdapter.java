/*
 * Shows countries as focusable, clickable cards in a RecyclerView and can mark one as selected.
 * setCountries replaces the backing list and redraws all rows. Each bind reads selectedId and
 * selectionEnabled from the adapter to decide whether to show the indicator. A tap sends the
 * country to the callback and stores its id as the selection. With selection on, the tap also
 * redraws the list so the indicator follows the tap; with it off, binds run the grid animation
 * instead.
 */
package dev.stm.tech.ui.main;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import dev.stm.tech.GridAnimator;
import dev.stm.tech.databinding.CountryItemBinding;
import dev.stm.tech.extension.DimensionExtensions;
import dev.stm.tech.model.Country;
import dev.stm.tech.utils.ImageBindingAdapter;
import dev.stm.tech.utils.UrlUtil;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CountryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @Nullable
    private final Function1<Country, Unit> onCountryClick;

    @NotNull
    private final UrlUtil urlUtil;

    @NotNull
    private List<Country> countries;

    /**
     * Id of the last tapped country, or -1 before any tap. bind compares it with country ids to
     * decide where the indicator shows.
     */
    private long selectedId;

    /**
     * Defaults to false. It switches between two modes: selection mode (indicator set, taps
     * redraw) and animated mode (grid animation, indicator never touched).
     */
    private boolean selectionEnabled;

    public CountryAdapter(@Nullable Function1<? super Country, Unit> onCountryClick, @NotNull UrlUtil urlUtil) {
        super();
        this.onCountryClick = (Function1<Country, Unit>) onCountryClick;
        this.urlUtil = urlUtil;
        // -1 means no country is selected yet.
        this.selectedId = -1L;
        // Empty at first, so getItemCount returns 0 until setCountries is called.
        this.countries = CollectionsKt.emptyList();
    }

    public final long getSelectedId() {
        return this.selectedId;
    }

    public final boolean isSelectionEnabled() {
        return this.selectionEnabled;
    }

    public final void setSelectionEnabled(boolean enabled) {
        // Takes effect only for rows bound after this call, because nothing is redrawn here.
        this.selectionEnabled = enabled;
    }

    public final void setCountries(@NotNull List<Country> value) {
        this.countries = value;
        // Rebinds every visible row, with no diffing, which replays the animation when selection
        // is off.
        notifyDataSetChanged();
    }

    public final void setSelectedId(long selectedId) {
        // Stores the id without redrawing; the indicator moves only when rows are rebound.
        this.selectedId = selectedId;
    }

    @Override
    public int getItemCount() {
        return this.countries.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // Skipped in selection mode, where each tap rebinds all rows and would replay the
        // animation everywhere.
        if (!this.selectionEnabled) {
            GridAnimator.animateItem(holder.itemView.getContext(), holder);
        }
        // onCreateViewHolder only creates CountryViewHolder, so this only guards the cast.
        if (holder instanceof CountryViewHolder) {
            ((CountryViewHolder) holder).bind(this.countries.get(position));
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // Not attached to the parent here, because RecyclerView adds the row itself.
        CountryItemBinding inflate = CountryItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new CountryViewHolder(inflate, this.onCountryClick, this.urlUtil);
    }

    /**
     * Non-static so that bind and the tap handler reach the enclosing adapter's selection fields.
     */
    public final class CountryViewHolder extends RecyclerView.ViewHolder {

        @NotNull
        private final CountryItemBinding binding;

        @Nullable
        private final Function1<Country, Unit> onClick;

        @NotNull
        private final UrlUtil urlUtil;

        public CountryViewHolder(@Nullable CountryItemBinding binding, @NotNull Function1<? super Country, Unit> onClick, UrlUtil urlUtil) {
            super(binding.getRoot());
            this.binding = binding;
            this.onClick = (Function1<Country, Unit>) onClick;
            this.urlUtil = urlUtil;
        }

        /**
         * A focused card goes to 10dp elevation and 1.2x scale over 500 ms. On focus loss it goes
         * back to 1.0x and 2dp.
         */
        private static final void onFocusChanged(View view, boolean hasFocus) {
            if (hasFocus) {
                ViewCompat.setElevation(view, DimensionExtensions.dpToPx(10));
                view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(500L).start();
                return;
            }
            view.animate().scaleX(1.0f).scaleY(1.0f).setDuration(500L).start();
            ViewCompat.setElevation(view, DimensionExtensions.dpToPx(2));
        }

        /**
         * The callback runs before the selection is stored. Only in selection mode does the
         * adapter redraw, so the indicator leaves the previous country and appears on this one.
         */
        private static final void onItemClick(CountryViewHolder countryViewHolder, Country country, CountryAdapter countryAdapter, View view) {
            Function1<Country, Unit> onClick = countryViewHolder.onClick;
            if (onClick != null) {
                onClick.invoke(country);
            }
            countryAdapter.setSelectedId(country.getId());
            if (countryAdapter.isSelectionEnabled()) {
                countryAdapter.notifyDataSetChanged();
            }
        }

        public final void bind(@NotNull final Country country) {
            // Listeners are reassigned on each bind because the holder is reused for other
            // positions.
            this.binding.card.setOnFocusChangeListener((view, hasFocus) -> onFocusChanged(view, hasFocus));
            if (CountryAdapter.this.isSelectionEnabled()) {
                // Only in selection mode; otherwise the indicator keeps whatever visibility it
                // already had.
                View view = this.binding.indicator;
                // indicator is shown only on the selected item
                view.setVisibility(CountryAdapter.this.getSelectedId() == country.getId() ? View.VISIBLE : View.GONE);
            }
            TextView textView = this.binding.title;
            // The selected state with a single line lets a marquee-ellipsized title scroll.
            textView.setSelected(true);
            textView.setSingleLine(true);
            textView.setText(country.getTitle());
            ImageView imageView = this.binding.logo;
            // The logo path is resolved through urlUtil before loading.
            ImageBindingAdapter.bindImageUrl(imageView, this.urlUtil.resolve(country.getLogo()));
            // The lambda captures this country and the enclosing adapter, so a tap updates the
            // selection of the adapter that bound it.
            this.binding.getRoot().setOnClickListener(view -> onItemClick(this, country, CountryAdapter.this, view));
        }
    }
}
