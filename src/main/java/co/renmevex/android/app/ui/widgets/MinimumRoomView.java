/*
 * Stepper for choosing a minimum room count: minus and plus buttons move an index through a string
 * array resource and display the entry at that index. attachArrayOfRooms must run before any click
 * or updateTextFromState, because they all read the adapter. The index minRoom is what getValue
 * returns. At index 0 the minus button and the left bar are hidden, and at the last index the plus
 * button and the right bar are hidden. Only the (Context, AttributeSet) constructor exists, since
 * the title comes from XML attributes.
 */
package co.renmevex.android.app.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.renmevex.android.app.R;

import me.norvetia.supasin.android.viewbinding.BindView;
import me.norvetia.supasin.android.viewbinding.ViewBindingUtils;

public class MinimumRoomView extends LinearLayout {

    @BindView(R.id.rooms_minus_button)
    ImageView roomMinusButton;


    @BindView(R.id.rooms_plus_button)
    ImageView roomPlusButton;

    @BindView(R.id.rooms_text)
    TextView roomsText;

    @BindView(R.id.title_minimum_rooms)
    TextView titleMinimumRooms;

    @BindView(R.id.leftSideGreyBar)
    View leftSideGreyBar;

    @BindView(R.id.rightSideGreyBar)
    View rightSideGreyBar;

    /**
     * Used only to hold the array entries; it stays null until attachArrayOfRooms runs.
     */
    private ArrayAdapter<CharSequence> adapterRoomsSpinner = null;
    private int minRoom;
    private String titleRoom;

    public MinimumRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MinimumRoomView, 0, 0);
        try {
            // Index 0 is the first attribute in the MinimumRoomView styleable. The finally block
            // recycles the TypedArray even if reading fails.
            titleRoom = typedArray.getString(0);
        } finally {
            typedArray.recycle();
        }

        initView();
    }

    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.card_minimum_room, this);
        ViewBindingUtils.bind(this);
        titleMinimumRooms.setText(titleRoom);
        roomMinusButton.setOnClickListener((view) -> onMinusClick());
        roomPlusButton.setOnClickListener((view) -> onPlusClick());
    }

    public void attachArrayOfRooms(int arrayRoomsRes) {
        adapterRoomsSpinner = ArrayAdapter.createFromResource(getContext(), arrayRoomsRes,
                android.R.layout.simple_spinner_item);
        // Shows the first entry but leaves minRoom unchanged.
        roomsText.setText(adapterRoomsSpinner.getItem(0));
    }

    public int getValue() {
        return minRoom;
    }

    public void onMinusClick() {
        if (this.minRoom != 0) {
            leftSideGreyBar.setVisibility(View.VISIBLE);
            rightSideGreyBar.setVisibility(View.VISIBLE);
            roomMinusButton.setVisibility(View.VISIBLE);
            roomPlusButton.setVisibility(View.VISIBLE);
            roomsText.setText(adapterRoomsSpinner.getItem(--minRoom));
            // The lower edge is detected by comparing the shown text with entry 0, which holds
            // once minRoom reaches 0.
            if (roomsText.getText().equals(adapterRoomsSpinner.getItem(0))) {
                roomMinusButton.setVisibility(View.INVISIBLE);
                roomPlusButton.setVisibility(View.VISIBLE);
                leftSideGreyBar.setVisibility(View.INVISIBLE);
                rightSideGreyBar.setVisibility(View.VISIBLE);
            }
        } else {
            // Already at 0: only the edge visibility is refreshed.
            roomMinusButton.setVisibility(View.INVISIBLE);
            roomPlusButton.setVisibility(View.VISIBLE);
            leftSideGreyBar.setVisibility(View.INVISIBLE);
            rightSideGreyBar.setVisibility(View.VISIBLE);
        }
    }

    public void onPlusClick() {
        // With 4 entries, a click at index 2 moves to 3, shows entry 3, and hides plus because 3 +
        // 1 == 4. A later click at 3 does nothing.
        if (minRoom != adapterRoomsSpinner.getCount() - 1) {
            roomPlusButton.setVisibility(View.VISIBLE);
            roomMinusButton.setVisibility(View.VISIBLE);
            leftSideGreyBar.setVisibility(View.VISIBLE);
            rightSideGreyBar.setVisibility(View.VISIBLE);
            roomsText.setText(adapterRoomsSpinner.getItem(++minRoom));
            if (minRoom + 1 == adapterRoomsSpinner.getCount()) {
                roomPlusButton.setVisibility(View.INVISIBLE);
                roomMinusButton.setVisibility(View.VISIBLE);
                rightSideGreyBar.setVisibility(View.INVISIBLE);
                leftSideGreyBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always returns 0 after updating the display.
     */
    public int resetRoom() {
        updateTextFromState(0);
        return minRoom;
    }

    public void updateTextFromState(int value) {
        // minRoom takes the value before any range check. For a value above the last index, the
        // text falls back to entry 0 while minRoom keeps the given value and button visibility
        // stays as it was.
        minRoom = value;
        if (value < adapterRoomsSpinner.getCount() - 1) {
            roomsText.setText(adapterRoomsSpinner.getItem(value));
            roomMinusButton.setVisibility(View.VISIBLE);
            roomPlusButton.setVisibility(View.VISIBLE);
            leftSideGreyBar.setVisibility(View.VISIBLE);
            rightSideGreyBar.setVisibility(View.VISIBLE);
            if (value == 0) {
                roomsText.setText(adapterRoomsSpinner.getItem(value));
                roomMinusButton.setVisibility(View.INVISIBLE);
                roomPlusButton.setVisibility(View.VISIBLE);
                leftSideGreyBar.setVisibility(View.INVISIBLE);
                rightSideGreyBar.setVisibility(View.VISIBLE);
            }
        } else if (value == adapterRoomsSpinner.getCount() - 1) {
            roomsText.setText(adapterRoomsSpinner.getItem(value));
            roomPlusButton.setVisibility(View.INVISIBLE);
            roomMinusButton.setVisibility(View.VISIBLE);
            rightSideGreyBar.setVisibility(View.INVISIBLE);
            leftSideGreyBar.setVisibility(View.VISIBLE);
        } else {
            roomsText.setText(adapterRoomsSpinner.getItem(0));
        }
    }
}
