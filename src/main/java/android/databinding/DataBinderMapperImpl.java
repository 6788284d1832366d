// What the data-binding compiler would have generated for this app: the top-level mapper that
// DataBindingUtil uses, registering com.sydero.DataBinderMapperImpl (its dependencies map no layouts).
package android.databinding;

import android.view.View;

public class DataBinderMapperImpl extends DataBinderMapper {
    private final DataBinderMapper mAppMapper = new com.sydero.DataBinderMapperImpl();

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return mAppMapper.getDataBinder(bindingComponent, view, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return mAppMapper.getDataBinder(bindingComponent, views, layoutId);
    }

    @Override
    public int getLayoutId(String tag) {
        return mAppMapper.getLayoutId(tag);
    }

    @Override
    public String convertBrIdToString(int id) {
        return mAppMapper.convertBrIdToString(id);
    }
}
