/*
 * Maps layout resources to their generated binding classes for the androidx data binding
 * framework. getDataBinder first turns a layout resource id into a small local number through
 * layoutResourceIds. It then picks the binding class by the root view's tag, which names the
 * resource folder variant, such as "layout-large/lyt_cat_0". getLayoutId goes the other way, from
 * such a tag to the resource id, through InnerLayoutIdLookup. convertBrIdToString names binding
 * variable ids through InnerBrLookup. Each of the 30 tags accepted by getDataBinder is also a key
 * of InnerLayoutIdLookup.
 */
package dev.stm.tech;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import dev.stm.tech.databinding.ActivityCetegoriesBinding;
import dev.stm.tech.databinding.ActivityMainBinding;
import dev.stm.tech.databinding.ActivityMainSBinding;
import dev.stm.tech.databinding.ActivityUpdateBinding;
import dev.stm.tech.databinding.FragmentFavBindingImpl;
import dev.stm.tech.databinding.FragmentFavLargeBinding;
import dev.stm.tech.databinding.FragmentMainBindingImpl;
import dev.stm.tech.databinding.InputDialogBoxBinding;
import dev.stm.tech.databinding.InputDialogStreamBinding;
import dev.stm.tech.databinding.ListItemBinding;
import dev.stm.tech.databinding.ListItemLargeBinding;
import dev.stm.tech.databinding.ListItemNewsBinding;
import dev.stm.tech.databinding.ListItemNewsLargeBinding;
import dev.stm.tech.databinding.LytCatBinding;
import dev.stm.tech.databinding.LytCatLandBinding;
import dev.stm.tech.databinding.LytCatLargeBinding;
import dev.stm.tech.databinding.LytCatLargeLandBinding;
import dev.stm.tech.databinding.LytMainBinding;
import dev.stm.tech.databinding.LytSBinding;
import dev.stm.tech.databinding.LytSLargeBinding;
import dev.stm.tech.databinding.RvCatBinding;
import dev.stm.tech.databinding.RvCatLandBinding;
import dev.stm.tech.databinding.RvCatLargeBinding;
import dev.stm.tech.databinding.RvCatLargeLandBinding;
import dev.stm.tech.databinding.RvChBinding;
import dev.stm.tech.databinding.RvChLargeBinding;
import dev.stm.tech.databinding.RvContBinding;
import dev.stm.tech.databinding.RvContLandBinding;
import dev.stm.tech.databinding.RvContLargeBinding;
import dev.stm.tech.databinding.RvContLargeLandBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * DataBinderMapper
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key. getDataBinder
   * reads 0 as "not one of these layouts", so no constant may be 0.
   */
  private static final int LAYOUT_ACTIVITYCETEGORIES = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYMAINS = 3;

  private static final int LAYOUT_ACTIVITYUPDATE = 4;

  private static final int LAYOUT_FRAGMENTFAV = 5;

  private static final int LAYOUT_FRAGMENTMAIN = 6;

  private static final int LAYOUT_INPUTDIALOGBOX = 7;

  private static final int LAYOUT_INPUTDIALOGSTREAM = 8;

  private static final int LAYOUT_LISTITEM = 9;

  private static final int LAYOUT_LISTITEMNEWS = 10;

  private static final int LAYOUT_LYTCAT = 11;

  private static final int LAYOUT_LYTMAIN = 12;

  private static final int LAYOUT_LYTS = 13;

  private static final int LAYOUT_RVCAT = 14;

  private static final int LAYOUT_RVCH = 15;

  private static final int LAYOUT_RVCONT = 16;

  /**
   * Keyed by R.layout id and valued by the LAYOUT_ constants. The capacity of 16 equals the number
   * of layouts put below.
   */
  private static final SparseIntArray layoutResourceIds = new SparseIntArray(16);

  static {
    // Each layout gets exactly one entry however many folder variants it has. The variants are
    // told apart later by the view tag, not here.
    layoutResourceIds.put(R.layout.activity_cetegories, LAYOUT_ACTIVITYCETEGORIES);
    layoutResourceIds.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutResourceIds.put(R.layout.activity_main_s, LAYOUT_ACTIVITYMAINS);
    layoutResourceIds.put(R.layout.activity_update, LAYOUT_ACTIVITYUPDATE);
    layoutResourceIds.put(R.layout.fragment_fav, LAYOUT_FRAGMENTFAV);
    layoutResourceIds.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    layoutResourceIds.put(R.layout.input_dialog_box, LAYOUT_INPUTDIALOGBOX);
    layoutResourceIds.put(R.layout.input_dialog_stream, LAYOUT_INPUTDIALOGSTREAM);
    layoutResourceIds.put(R.layout.list_item, LAYOUT_LISTITEM);
    layoutResourceIds.put(R.layout.list_item_news, LAYOUT_LISTITEMNEWS);
    layoutResourceIds.put(R.layout.lyt_cat, LAYOUT_LYTCAT);
    layoutResourceIds.put(R.layout.lyt_main, LAYOUT_LYTMAIN);
    layoutResourceIds.put(R.layout.lyt_s, LAYOUT_LYTS);
    layoutResourceIds.put(R.layout.rv_cat, LAYOUT_RVCAT);
    layoutResourceIds.put(R.layout.rv_ch, LAYOUT_RVCH);
    layoutResourceIds.put(R.layout.rv_cont, LAYOUT_RVCONT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The base-adapters library mapper is returned as the only dependency, so the framework also
    // loads that mapper alongside this one.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so every id other than 0, the single key in
    // InnerBrLookup, gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout id absent from the table gives 0, which skips the switch and returns null instead
    // of throwing.
    int localizedLayoutId = layoutResourceIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view names which folder variant was inflated. Without it no binding
      // class can be chosen, so this throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the tags of its own layout's variants and throws
      // IllegalArgumentException for any other tag. A view inflated from a different layout, or a
      // tag that matches none of the strings exactly, therefore fails at once instead of getting a
      // wrong binding.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCETEGORIES: {
          if ("layout/activity_cetegories_0".equals(tag)) {
            return new ActivityCetegoriesBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cetegories is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAINS: {
          if ("layout/activity_main_s_0".equals(tag)) {
            return new ActivityMainSBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_s is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUPDATE: {
          if ("layout/activity_update_0".equals(tag)) {
            return new ActivityUpdateBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_update is invalid. Received: " + tag);
        }
        // Two variants share fragment_fav: the large folder gets FragmentFavLargeBinding and the
        // default folder gets FragmentFavBindingImpl.
        case  LAYOUT_FRAGMENTFAV: {
          if ("layout-large/fragment_fav_0".equals(tag)) {
            return new FragmentFavLargeBinding(component, view);
          }
          if ("layout/fragment_fav_0".equals(tag)) {
            return new FragmentFavBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fav is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTDIALOGBOX: {
          if ("layout/input_dialog_box_0".equals(tag)) {
            return new InputDialogBoxBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for input_dialog_box is invalid. Received: " + tag);
        }
        case  LAYOUT_INPUTDIALOGSTREAM: {
          if ("layout/input_dialog_stream_0".equals(tag)) {
            return new InputDialogStreamBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for input_dialog_stream is invalid. Received: " + tag);
        }
        // list_item has a default and a large variant. "layout/list_item_0" builds ListItemBinding
        // and "layout-large/list_item_0" builds ListItemLargeBinding.
        case  LAYOUT_LISTITEM: {
          if ("layout/list_item_0".equals(tag)) {
            return new ListItemBinding(component, view);
          }
          if ("layout-large/list_item_0".equals(tag)) {
            return new ListItemLargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNEWS: {
          if ("layout/list_item_news_0".equals(tag)) {
            return new ListItemNewsBinding(component, view);
          }
          if ("layout-large/list_item_news_0".equals(tag)) {
            return new ListItemNewsLargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_news is invalid. Received: " + tag);
        }
        // Four folders share lyt_cat: default, land, large and large-land. The order of the checks
        // does not change the result, because the comparisons are exact and each tag equals at
        // most one of these strings.
        case  LAYOUT_LYTCAT: {
          if ("layout-land/lyt_cat_0".equals(tag)) {
            return new LytCatLandBinding(component, view);
          }
          if ("layout/lyt_cat_0".equals(tag)) {
            return new LytCatBinding(component, view);
          }
          if ("layout-large-land/lyt_cat_0".equals(tag)) {
            return new LytCatLargeLandBinding(component, view);
          }
          if ("layout-large/lyt_cat_0".equals(tag)) {
            return new LytCatLargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for lyt_cat is invalid. Received: " + tag);
        }
        case  LAYOUT_LYTMAIN: {
          if ("layout/lyt_main_0".equals(tag)) {
            return new LytMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for lyt_main is invalid. Received: " + tag);
        }
        // lyt_s, like list_item and list_item_news, has only default and large variants, so a land
        // tag such as "layout-land/lyt_s_0" is rejected here.
        case  LAYOUT_LYTS: {
          if ("layout/lyt_s_0".equals(tag)) {
            return new LytSBinding(component, view);
          }
          if ("layout-large/lyt_s_0".equals(tag)) {
            return new LytSLargeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for lyt_s is invalid. Received: " + tag);
        }
        // rv_cat and rv_cont each accept four tags, one per folder. Adding a folder variant means
        // adding both a check here and a key in InnerLayoutIdLookup.
        case  LAYOUT_RVCAT: {
          if ("layout-large/rv_cat_0".equals(tag)) {
            return new RvCatLargeBinding(component, view);
          }
          if ("layout/rv_cat_0".equals(tag)) {
            return new RvCatBinding(component, view);
          }
          if ("layout-large-land/rv_cat_0".equals(tag)) {
            return new RvCatLargeLandBinding(component, view);
          }
          if ("layout-land/rv_cat_0".equals(tag)) {
            return new RvCatLandBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_cat is invalid. Received: " + tag);
        }
        // rv_ch has large and default variants only.
        case  LAYOUT_RVCH: {
          if ("layout-large/rv_ch_0".equals(tag)) {
            return new RvChLargeBinding(component, view);
          }
          if ("layout/rv_ch_0".equals(tag)) {
            return new RvChBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_ch is invalid. Received: " + tag);
        }
        case  LAYOUT_RVCONT: {
          if ("layout-large-land/rv_cont_0".equals(tag)) {
            return new RvContLargeLandBinding(component, view);
          }
          if ("layout-land/rv_cont_0".equals(tag)) {
            return new RvContLandBinding(component, view);
          }
          if ("layout-large/rv_cont_0".equals(tag)) {
            return new RvContLargeBinding(component, view);
          }
          if ("layout/rv_cont_0".equals(tag)) {
            return new RvContBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for rv_cont is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in layoutResourceIds. Every local number from 1 to 16
    // has a case that either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout, only the presence of the first view's tag is checked. No case here
    // builds a binding, so the method returns null unless that tag is missing.
    int localizedLayoutId = layoutResourceIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same value an unknown tag returns.
    if (tag == null) {
      return 0;
    }
    // For example, "layout-large/lyt_cat_0" and "layout/lyt_cat_0" both give R.layout.lyt_cat,
    // because every variant tag of a layout maps to that layout's single resource id.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * As a nested holder class, its map is filled on first use, which is the first getLayoutId call,
   * and not when DataBinderMapperImpl loads. It has 30 entries, one per folder-variant tag.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      sKeys.put("layout/activity_cetegories_0", R.layout.activity_cetegories);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_main_s_0", R.layout.activity_main_s);
      sKeys.put("layout/activity_update_0", R.layout.activity_update);
      sKeys.put("layout-large/fragment_fav_0", R.layout.fragment_fav);
      sKeys.put("layout/fragment_fav_0", R.layout.fragment_fav);
      sKeys.put("layout/fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/input_dialog_box_0", R.layout.input_dialog_box);
      sKeys.put("layout/input_dialog_stream_0", R.layout.input_dialog_stream);
      sKeys.put("layout/list_item_0", R.layout.list_item);
      sKeys.put("layout-large/list_item_0", R.layout.list_item);
      sKeys.put("layout/list_item_news_0", R.layout.list_item_news);
      sKeys.put("layout-large/list_item_news_0", R.layout.list_item_news);
      sKeys.put("layout-land/lyt_cat_0", R.layout.lyt_cat);
      sKeys.put("layout/lyt_cat_0", R.layout.lyt_cat);
      sKeys.put("layout-large-land/lyt_cat_0", R.layout.lyt_cat);
      sKeys.put("layout-large/lyt_cat_0", R.layout.lyt_cat);
      sKeys.put("layout/lyt_main_0", R.layout.lyt_main);
      sKeys.put("layout/lyt_s_0", R.layout.lyt_s);
      sKeys.put("layout-large/lyt_s_0", R.layout.lyt_s);
      sKeys.put("layout-large/rv_cat_0", R.layout.rv_cat);
      sKeys.put("layout/rv_cat_0", R.layout.rv_cat);
      sKeys.put("layout-large-land/rv_cat_0", R.layout.rv_cat);
      sKeys.put("layout-land/rv_cat_0", R.layout.rv_cat);
      sKeys.put("layout-large/rv_ch_0", R.layout.rv_ch);
      sKeys.put("layout/rv_ch_0", R.layout.rv_ch);
      sKeys.put("layout-large-land/rv_cont_0", R.layout.rv_cont);
      sKeys.put("layout-land/rv_cont_0", R.layout.rv_cont);
      sKeys.put("layout-large/rv_cont_0", R.layout.rv_cont);
      sKeys.put("layout/rv_cont_0", R.layout.rv_cont);
    }
  }

  /**
   * Binding variable ids mapped to names. Only id 0, named "_all", is defined.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }
  }
}
