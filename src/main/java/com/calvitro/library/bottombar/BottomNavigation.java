/*
 * Builds a four-tab bottom bar. The constructor inflates the bottom_navigation layout into this
 * view, looks up each tab's icon, label, clickable group and badge, then wires click handlers onto
 * the groups. A click reports the tab index to the listener and restyles the tabs through
 * selectBtn, which keeps at most one icon and label selected. The listener is taken from the
 * Context during construction, so the hosting Context must implement
 * OnBottomNavigationSelectedListener, and tab 0 is selected and reported before construction
 * finishes.
 */
package com.calvitro.library.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qklrb.qq.R;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigation extends RelativeLayout {

    private ImageView mRadioButton1;
    private ImageView mRadioButton2;
    private ImageView mRadioButton3;
    private ImageView mRadioButton4;
    private TextView mRadioButton1_txt;
    private TextView mRadioButton2_txt;
    private TextView mRadioButton3_txt;
    private TextView mRadioButton4_txt;
    private BadgeButton mRadioButton_badge1;
    private BadgeButton mRadioButton_badge2;
    /**
     * Public, unlike the other badges; it is the badge passed to the listener on every selection,
     * whichever tab is chosen.
     */
    public BadgeButton mRadioButton_badge3;
    private BadgeButton mRadioButton_badge4;
    private RelativeLayout mRadioButtonGroup1;
    private RelativeLayout mRadioButtonGroup2;
    private RelativeLayout mRadioButtonGroup3;
    private RelativeLayout mRadioButtonGroup4;
    private List<BadgeButton> mList;//圆点集合

    /**
     * 用于回调
     */
    protected OnBottomNavigationSelectedListener mSelectionListener;


    /**
     * Replaces the listener taken from the Context; the tab-0 callback made during construction
     * has already gone to that Context, not to this listener.
     */
    public void setBottomNavigationSelectedListener(OnBottomNavigationSelectedListener listener) {
        mSelectionListener = listener;
    }



    public BottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Marks the tab at index as selected and every other tab as unselected, with its label red and
     * the rest gray. Example: index 2 selects the third icon and label, while an index outside 0–3
     * leaves all four unselected and gray. Call it only after initView has filled the view fields,
     * or the arrays hold nulls.
     */
    public void selectBtn(int index) {
        ImageView[] icons = {mRadioButton1, mRadioButton2, mRadioButton3, mRadioButton4};
        TextView[] texts = {mRadioButton1_txt, mRadioButton2_txt, mRadioButton3_txt, mRadioButton4_txt};
        for (int i = 0; i < icons.length; i++) {
            icons[i].setSelected(i == index);
            texts[i].setSelected(i == index);
            texts[i].setTextColor(getResources().getColor(i == index ? R.color.red : R.color.gray));//选中红色，其余灰色
        }
    }

    public BottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Throws ClassCastException if the Context does not implement the listener interface; it
        // is set here because the callback below runs before any setter can be called.
        mSelectionListener = (OnBottomNavigationSelectedListener) context;
        if (mList == null) {
            mList = new ArrayList<BadgeButton>();
        }
        // Inflating with this as root attaches the layout's children to this RelativeLayout, so
        // the lookups below search them.
        View view = View.inflate(context, R.layout.bottom_navigation, this);
        mRadioButton1 = (ImageView) view.findViewById(R.id.rb1);
        mRadioButton2 = (ImageView) view.findViewById(R.id.rb2);
        mRadioButton3 = (ImageView) view.findViewById(R.id.rb3);
        mRadioButton4 = (ImageView) view.findViewById(R.id.rb4);
        mRadioButton1_txt = (TextView) view.findViewById(R.id.txt_rb1);
        mRadioButton2_txt = (TextView) view.findViewById(R.id.txt_rb2);
        mRadioButton3_txt = (TextView) view.findViewById(R.id.txt_rb3);
        mRadioButton4_txt = (TextView) view.findViewById(R.id.txt_rb4);
        mRadioButtonGroup1 = (RelativeLayout) view.findViewById(R.id.group_rb1);
        mRadioButtonGroup2 = (RelativeLayout) view.findViewById(R.id.group_rb2);
        mRadioButtonGroup3 = (RelativeLayout) view.findViewById(R.id.group_rb3);
        mRadioButtonGroup4 = (RelativeLayout) view.findViewById(R.id.group_rb4);
        mRadioButton_badge1 = (BadgeButton) view.findViewById(R.id.brage_rb1);
        mRadioButton_badge2 = (BadgeButton) view.findViewById(R.id.brage_rb2);
        mRadioButton_badge3 = (BadgeButton) view.findViewById(R.id.brage_rb3);
        mRadioButton_badge4 = (BadgeButton) view.findViewById(R.id.brage_rb4);

        // Shows and reports tab 0 as the starting selection.
        selectBtn(0);
        mSelectionListener.onValueSelected(0, mRadioButton_badge3);
        mRadioButtonGroup1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Fires even when tab 0 is already selected; the first two tabs notify before
                // restyling.
                mSelectionListener.onValueSelected(0, mRadioButton_badge3);
                selectBtn(0);

                Log.i("qweqweasdddd", "dasdasd");
            }
        });
        mRadioButtonGroup2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                mSelectionListener.onValueSelected(1, mRadioButton_badge3);
                selectBtn(1);
                Log.i("qweqweasdddd", "asdasdasdas");
            }
        });
        mRadioButtonGroup3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The third and fourth tabs restyle first, so the listener sees the new tab
                // already marked selected.
                selectBtn(2);

                mSelectionListener.onValueSelected(2, mRadioButton_badge3);

            }
        });
        mRadioButtonGroup4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                selectBtn(3);

                mSelectionListener.onValueSelected(3, mRadioButton_badge3);
            }
        });
    }

}
