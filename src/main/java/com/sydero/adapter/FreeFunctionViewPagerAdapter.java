/*
 * Pages a fixed list of prebuilt views in a ViewPager, adding each page to the container and
 * removing it as pages come and go. The page at position 4 also gets a list filled from two string
 * array resources, feature descriptions and per-feature flags, paired by index. Those arrays are
 * loaded into the outer adapter's fields when that page is instantiated, and the inner list
 * adapter reads them from there.
 */
package com.sydero.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sydero.R;

import java.util.List;

public class FreeFunctionViewPagerAdapter extends PagerAdapter{
    /**
     * Pages are reused as they are, so the same view objects come back each time a page is
     * instantiated.
     */
    List<View> views;
    private Context context;
    /**
     * Null until page 4 is instantiated; the inner adapter reads both arrays.
     */
    String[] fun_des_list;
    String[] normal_fun_have;
    public FreeFunctionViewPagerAdapter(List<View> views, Context context) {
        this.views = views;
        this.context = context;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the page view itself as its key object.
        return view==object;
    }

    @NonNull
    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        // Each time page 4 is instantiated, both arrays are reloaded and a new list adapter is
        // set.
        if (position == 4) {
            ListView listView = views.get(position).findViewById(R.id.function_list);
            Resources res = context.getResources();
            fun_des_list = res.getStringArray(R.array.fun_des_list);
            normal_fun_have = res.getStringArray(R.array.normal_fun_have);
            listView.setAdapter(new FunctionListAdapter());
        }

        container.addView(views.get(position));

        return views.get(position);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView(views.get(position));
    }

    public class FunctionListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Row count follows the description array, so normal_fun_have needs at least as many
            // entries, since getView reads it at the same position.
            return fun_des_list.length;
        }

        @Override
        public Object getItem(int position) {
            return fun_des_list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_function_list, null);
                viewHolder = new ViewHolder();
                viewHolder.function_name = convertView.findViewById(R.id.function_name);
                viewHolder.normal_fun = convertView.findViewById(R.id.normal_fun);
                viewHolder.pro_fun = convertView.findViewById(R.id.pro_fun);
                // The holder is stored in the row's tag, so a recycled row skips the id lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.function_name.setText(fun_des_list[position]);
            // Only the exact value "y" sets both icons. Any other value sets just the pro icon and
            // clears the free one, which a recycled row may still show.
            if (normal_fun_have[position].equals("y")) {
                viewHolder.normal_fun.setBackgroundResource(R.mipmap.free_choose);
                viewHolder.pro_fun.setBackgroundResource(R.mipmap.pro_choose);
            } else {
                viewHolder.normal_fun.setBackgroundResource(0);
                viewHolder.pro_fun.setBackgroundResource(R.mipmap.pro_choose);
            }
            return convertView;
        }
    }

    class ViewHolder {
        TextView function_name;
        ImageView normal_fun;
        ImageView pro_fun;
    }
}
