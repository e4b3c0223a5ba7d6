/*
 * Shows a palette of numbered color swatches in a RecyclerView and reports taps on them. Each row
 * binds one entry of colorList. It also reads two boolean lists at the same position: one marks a
 * color as finished, and the other records whether that color's finish animation has already run.
 * Callers change clickPosition, longClickPosition or the finished flags through the setters and
 * getIsFinishBooleanList, then ask the RecyclerView to rebind. On rebind, onBindViewHolder redraws
 * the selection state, the convert icon and the finished badge.
 */
package com.evdalio.pixelart.colorbynumber.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evdalio.pixelart.colorbynumber.appInterface.IColorConvertImageOnClick;
import com.evdalio.pixelart.colorbynumber.appInterface.IColorLongClick;
import com.evdalio.pixelart.colorbynumber.appInterface.IColorOnClick;
import com.evdalio.pixelart.colorbynumber.pug.R;
import com.evdalio.pixelart.colorbynumber.view.CustomImageView;

import java.util.ArrayList;

public class AdapterBasicColor extends RecyclerView.Adapter<AdapterBasicColor.ColorHolder> {

    private ArrayList<Integer> colorList;
    private IColorOnClick iColorOnClick;
    /**
     * Position drawn as selected; it starts at the first color.
     */
    private int clickPosition = 0;
    private Animation colorFinnishAnimation;
    private ArrayList<Boolean> isFinishAnimationList, isFinishBooleanList;
    /**
     * Position whose convert icon is visible; -1 matches no row, so by default no icon shows.
     */
    private int longClickPosition = -1;
    private IColorLongClick iColorLongClick;
    private IColorConvertImageOnClick iColorConvertImageOnClick;


    public AdapterBasicColor(ArrayList<Integer> arrayList) {
        this.colorList = arrayList;

        // Both flag lists get one false entry per color and are sized only here, so
        // onBindViewHolder can index them with the same position it uses for colorList.
        this.isFinishBooleanList = new ArrayList<>();
        this.isFinishAnimationList = new ArrayList<>();

        for (int i = 0; i < arrayList.size(); i++) {
            this.isFinishBooleanList.add(false);
            this.isFinishAnimationList.add(false);
        }

    }

    public void setiColorConvertImageOnClick(IColorConvertImageOnClick iColorConvertImageOnClick) {
        this.iColorConvertImageOnClick = iColorConvertImageOnClick;
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
    }

    public void setiColorOnClick(IColorOnClick iColorOnClick) {
        this.iColorOnClick = iColorOnClick;
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ColorHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_color, parent, false));

    }

    @Override
    public void onBindViewHolder(final ColorHolder holder, final int position) {

        if (position < colorList.size()) {
            holder.customImageView.setColor(colorList.get(position));
            // Swatch labels start at 1: the color at position 0 is labelled 1, and position 4 is
            // labelled 5.
            holder.customImageView.setCount(position + 1);

            holder.customImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iColorOnClick != null) {
                        // The first argument is always 0, and the count passed is the label set
                        // above, which is position + 1.
                        iColorOnClick.onColorClick(0, position, colorList.get(position), holder.customImageView.getCount());
                    }
                }
            });

            if (position == longClickPosition)
                holder.convertColorImageView.setVisibility(View.VISIBLE);
            else
                holder.convertColorImageView.setVisibility(View.GONE);

            // A finished color is never drawn as selected, even when its position equals
            // clickPosition.
            if (position == clickPosition && !isFinishBooleanList.get(position)) {
                holder.customImageView.setClick(true);
            } else
                holder.customImageView.setClick(false);


            if (isFinishBooleanList.get(position)) {
                holder.newColorFinishImageView.setVisibility(View.VISIBLE);
                holder.customImageView.setFinish(true);
                // The animation starts only on the first bind after a color becomes finished. The
                // flag is set before starting, so later rebinds of the same row do not replay it.
                if (colorFinnishAnimation != null && !isFinishAnimationList.get(position)) {
                    isFinishAnimationList.set(position, true);
                    holder.color_rl.startAnimation(colorFinnishAnimation);
                }

            } else {
                // Clearing the flag here lets the animation play again if the color is later
                // marked finished once more.
                isFinishAnimationList.set(position, false);
                holder.newColorFinishImageView.setVisibility(View.GONE);
                holder.customImageView.setFinish(false);
            }

            // A new listener is attached on every bind. The callback receives no position; the row
            // with the icon is the one getLongClickPosition returns.
            holder.convertColorImageView.setOnClickListener(new ConvertImageClickListener());

        } else {
            holder.customImageView.setColor(Color.GRAY);
            holder.colorFinishImageView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns the adapter's own list, so changing an entry changes what the next bind draws.
     */
    public ArrayList<Boolean> getIsFinishBooleanList() {
        return isFinishBooleanList;
    }

    public void setLongClickPosition(int longClickPosition) {
        this.longClickPosition = longClickPosition;
    }

    @Override
    public int getItemCount() {
        return colorList.size();
    }

    public void setiColorLongClick(IColorLongClick iColorLongClick) {
        this.iColorLongClick = iColorLongClick;
    }

    public int getLongClickPosition() {
        return longClickPosition;
    }

    class ColorHolder extends RecyclerView.ViewHolder {

        CustomImageView customImageView;
        ImageView colorFinishImageView, convertColorImageView, newColorFinishImageView;
        RelativeLayout color_rl;

        public ColorHolder(View itemView) {
            super(itemView);
            this.customImageView = itemView.findViewById(R.id.color_iv);
            this.colorFinishImageView = itemView.findViewById(R.id.color_finish_iv);
            this.convertColorImageView = itemView.findViewById(R.id.convert_color_iv);
            this.color_rl = itemView.findViewById(R.id.color_rl);
            this.newColorFinishImageView = itemView.findViewById(R.id.new_color_finish_iv);
        }
    }

    class ConvertImageClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (iColorConvertImageOnClick != null) {
                iColorConvertImageOnClick.onConvertImageClick();
            }
        }
    }


    /**
     * With no animation set, finished colors only show the badge and the finished state of the
     * swatch.
     */
    public void setColorFinnishAnimation(Animation colorFinnishAnimation) {
        this.colorFinnishAnimation = colorFinnishAnimation;
    }

}
