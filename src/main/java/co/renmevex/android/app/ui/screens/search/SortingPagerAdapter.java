/*
 * Supplies a ViewPager with one text label per sorting option. While a page exists, its label is
 * kept in a map keyed by position. The label at currentItemPosition is tinted with the primary
 * colour when it is created, and taps on labels are reported as positions through OnClickListener.
 */
package co.renmevex.android.app.ui.screens.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import co.renmevex.android.app.R;

import java.util.HashMap;

public class SortingPagerAdapter extends PagerAdapter {

    private OnClickListener onClickListener;

    /**
     * Holds only pages that are currently instantiated, because destroyItem removes their entries;
     * callers can use it to recolour the labels that are live.
     */
    private HashMap <Integer, TextView> textViews = new HashMap<>();

    private int currentItemPosition = 0;

    private String[] sortingArray;

    private LayoutInflater layoutInflater;

    private Context context;

    public SortingPagerAdapter(String[] sortingArray, Context context) {
        this.sortingArray = sortingArray;
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return sortingArray.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated view itself as the page key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = layoutInflater.inflate (R.layout.sorting_item, container, false);

        TextView sortingText = view.findViewById(R.id.sorting_text);
        sortingText.setText(sortingArray[position]);
        textViews.put(position, sortingText);

        container.addView(view);

        // Checked only when the page is created, so a later setCurrentItemPosition affects only
        // pages created after that call.
        if (currentItemPosition == position) {
            sortingText.setTextColor(ContextCompat.getColor(context, R.color.primary));
        }

        // A click handler is attached only if a listener is set when the page is created. The
        // lambda reads the field at click time, so a replacement listener takes effect, but a
        // first listener set later does not reach existing pages.
        if (onClickListener != null) {
            sortingText.setOnClickListener(clickedView -> onClickListener.onClick(position));
        }

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removes by Integer key, matching the put in instantiateItem.
        textViews.remove(Integer.valueOf(position));
    }

    public HashMap<Integer, TextView> getTextViews() {
        return textViews;
    }

    public void setCurrentItemPosition(int currentItemPosition) {
        this.currentItemPosition = currentItemPosition;
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface OnClickListener {
        void onClick(int clickedItemPosition);
    }
}
