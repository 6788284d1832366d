/*
 * Turns layout resource ids and root view tags into generated binding objects for five layouts. A
 * static table first maps each resource id to a small local constant. getDataBinder switches on
 * that constant and checks the root view's tag string before it builds the matching binding, so a
 * mismatched tag throws instead of binding the wrong class. getLayoutId goes the other way, from
 * tag string to resource id, and convertBrIdToString maps numeric property ids back to their
 * names. collectDependencies returns one further mapper from the base adapters library.
 */
package com.sydero;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.sydero.databinding.AListTestBindingImpl;
import com.sydero.databinding.AMainBindingImpl;
import com.sydero.databinding.AMainsBindingImpl;
import com.sydero.databinding.AScanBindingImpl;
import com.sydero.databinding.AScanFinishBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not handled here.
   */
  private static final int LAYOUT_ALISTTEST = 1;

  private static final int LAYOUT_AMAIN = 2;

  private static final int LAYOUT_AMAINS = 3;

  private static final int LAYOUT_ASCAN = 4;

  private static final int LAYOUT_ASCANFINISH = 5;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(5);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.a_list_test, LAYOUT_ALISTTEST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.a_main, LAYOUT_AMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.a_mains, LAYOUT_AMAINS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.a_scan, LAYOUT_ASCAN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.a_scan_finish, LAYOUT_ASCANFINISH);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unknown layout ids come back as 0, skip the switch and fall through to the final return
    // null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A root view without a tag throws before any layout-specific check.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ALISTTEST: {
          // The tag must match exactly: a view tagged layout/a_main_0 passed with a_list_test's id
          // throws IllegalArgumentException.
          if("layout/a_list_test_0".equals(tag)) {
            return new AListTestBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_list_test is invalid. Received: " + tag);
        }
        case  LAYOUT_AMAIN: {
          if("layout/a_main_0".equals(tag)) {
            return new AMainBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_main is invalid. Received: " + tag);
        }
        case  LAYOUT_AMAINS: {
          if("layout/a_mains_0".equals(tag)) {
            return new AMainsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_mains is invalid. Received: " + tag);
        }
        case  LAYOUT_ASCAN: {
          if("layout/a_scan_0".equals(tag)) {
            return new AScanBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_scan is invalid. Received: " + tag);
        }
        case  LAYOUT_ASCANFINISH: {
          if("layout/a_scan_finish_0".equals(tag)) {
            return new AScanFinishBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for a_scan_finish is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids absent from the lookup, since every switch case either returns
    // or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array of root views gives null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and a present tag still leads to null because no
      // binding is built on this path.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the stored Integer: "layout/a_scan_0" returns R.layout.a_scan.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 6 give null, the SparseArray result for a missing key.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The list holds one mapper, from the base adapters library.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so the name table is built only when it is first used.
   */
  private static class InnerBrLookup {
    /**
     * Keys equal the BR constants: 4 maps to viewModel, matching BR.viewModel.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(8);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "scaned");
      sKeys.put(2, "cache");
      sKeys.put(3, "scaning");
      sKeys.put(4, "viewModel");
      sKeys.put(5, "finish");
      sKeys.put(6, "todayClean");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Inverse of INTERNAL_LAYOUT_ID_LOOKUP's key side, mapping tag strings to resource ids; it is
     * filled when its holder class is first used.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(5);

    static {
      sKeys.put("layout/a_list_test_0", com.sydero.R.layout.a_list_test);
      sKeys.put("layout/a_main_0", com.sydero.R.layout.a_main);
      sKeys.put("layout/a_mains_0", com.sydero.R.layout.a_mains);
      sKeys.put("layout/a_scan_0", com.sydero.R.layout.a_scan);
      sKeys.put("layout/a_scan_finish_0", com.sydero.R.layout.a_scan_finish);
    }
  }
}
