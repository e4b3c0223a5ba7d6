package com.evdalio.pixelart.colorbynumber.pug;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import com.evdalio.pixelart.colorbynumber.adapter.AdapterBasicColor;
import com.evdalio.pixelart.colorbynumber.appInterface.IColorOnClick;
import com.evdalio.pixelart.colorbynumber.databaseAPI.dao.GreenDaoUtils;
import com.evdalio.pixelart.colorbynumber.tools.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Colour by number. Each opaque pixel of the picture ("FILE": app files, else assets/offlinework/)
 * is a cell numbered by its colour in the palette; a tap paints a cell of the selected number.
 * The work is recorded when opened; once every cell is painted the picture is saved as
 * "<file>finish" and the record points at it.
 */
public class EditActivity extends BaseActivity2 implements IColorOnClick {

    private String fileName;
    private Bitmap picture;
    private final ArrayList<Integer> colorList = new ArrayList<>();
    /**
     * Per pixel, row by row: its colour's number (palette position + 1), 0 for no cell.
     */
    private int[] cellNumbers;
    private boolean[] painted;
    private int[] leftPerColor;
    private int leftCells;
    private int selectedPosition;
    private AdapterBasicColor adapterBasicColor;
    private CellView cellView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar();
        fileName = getIntent().getStringExtra("FILE");
        picture = loadPicture();
        if (picture == null) {
            finish();
            return;
        }
        buildCells();
        GreenDaoUtils.insertUserPage(fileName);

        adapterBasicColor = new AdapterBasicColor(colorList);
        adapterBasicColor.setiColorOnClick(this);
        AlphaAnimation finishAnimation = new AlphaAnimation(0.2f, 1f);
        finishAnimation.setDuration(500);
        adapterBasicColor.setColorFinnishAnimation(finishAnimation);
        RecyclerView rvColor = (RecyclerView) findViewById(R.id.rv_color);
        rvColor.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvColor.setAdapter(adapterBasicColor);

        cellView = new CellView(this);
        ((FrameLayout) findViewById(R.id.edit_container)).addView(cellView);
    }

    /**
     * The picture from the app's files, else from assets/offlinework/; null when neither holds it.
     */
    private Bitmap loadPicture() {
        if (FileUtils.isFileExist(this, fileName)) {
            return BitmapFactory.decodeFile(new File(getFilesDir(), fileName).getPath());
        }
        try (InputStream in = getAssets().open("offlinework/" + fileName)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The palette is the picture's opaque colours in the order they first appear, row by row;
     * pixels not fully opaque are no cells.
     */
    private void buildCells() {
        int[] pixels = new int[picture.getWidth() * picture.getHeight()];
        picture.getPixels(pixels, 0, picture.getWidth(), 0, 0, picture.getWidth(), picture.getHeight());
        cellNumbers = new int[pixels.length];
        painted = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            if (Color.alpha(pixels[i]) == 255) {
                if (!colorList.contains(pixels[i])) {
                    colorList.add(pixels[i]);
                }
                cellNumbers[i] = colorList.indexOf(pixels[i]) + 1;
                leftCells++;
            }
        }
        leftPerColor = new int[colorList.size()];
        for (int number : cellNumbers) {
            if (number > 0) {
                leftPerColor[number - 1]++;
            }
        }
    }

    @Override
    public void onColorClick(int type, int position, int color, int count) {
        selectedPosition = position;
        adapterBasicColor.setClickPosition(position);
        adapterBasicColor.notifyDataSetChanged();
    }

    /**
     * Paints the cell when it has the selected number; a cell of another number stays unpainted.
     */
    private void paintCell(int cell) {
        int number = cellNumbers[cell];
        if (number != selectedPosition + 1 || painted[cell]) {
            return;
        }
        painted[cell] = true;
        cellView.invalidate();
        leftCells--;
        if (--leftPerColor[number - 1] == 0) {
            adapterBasicColor.getIsFinishBooleanList().set(number - 1, true);
            adapterBasicColor.notifyItemChanged(number - 1);
        }
        if (leftCells == 0) {
            saveFinished();
        }
    }

    /**
     * All cells painted: the picture in colour is saved as "<file>finish", the name My works and
     * the picture grids look for.
     */
    private void saveFinished() {
        try (OutputStream out = openFileOutput(fileName + "finish", MODE_PRIVATE)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        GreenDaoUtils.updateUserPage(fileName, fileName + "finish");
    }

    /**
     * The picture enlarged, one square cell per pixel from the top left: unpainted cells grey with
     * their number, painted ones in their colour. Touching a cell paints it.
     */
    class CellView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        CellView(Context context) {
            super(context);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        /**
         * The picture fills the view's width or its height, whichever is reached first.
         */
        private float cellSize() {
            return Math.min((float) getWidth() / picture.getWidth(), (float) getHeight() / picture.getHeight());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float size = cellSize();
            paint.setTextSize(size / 2);
            for (int i = 0; i < cellNumbers.length; i++) {
                if (cellNumbers[i] == 0) {
                    continue;
                }
                float left = i % picture.getWidth() * size, top = i / picture.getWidth() * size;
                paint.setColor(painted[i] ? colorList.get(cellNumbers[i] - 1) : Color.LTGRAY);
                // One pixel less each way leaves a line between neighbouring cells.
                canvas.drawRect(left, top, left + size - 1, top + size - 1, paint);
                if (!painted[i]) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(String.valueOf(cellNumbers[i]), left + size / 2, top + size * 0.7f, paint);
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                int x = (int) (event.getX() / cellSize()), y = (int) (event.getY() / cellSize());
                if (x < picture.getWidth() && y < picture.getHeight()) {
                    paintCell(y * picture.getWidth() + x);
                }
            }
            return true;
        }
    }
}
