/*
 * Draws a scrollable bar chart of Wi-Fi data usage in megabytes, with a grid, Y-axis labels and a
 * bottom row of text or bitmap labels. One of the three initialize methods must run first: it
 * fills arrays with one value per column and sets the graph type that drawGraph and drawDataUsage
 * branch on. onSizeChanged derives the margins and a column width of one sixth of the plot width.
 * Horizontal drags pass through the GestureDetector to scrollTo, and a lifted finger is hit-tested
 * against the bar rectangles kept from the last draw.
 */
package app.com.superwifi;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.List;

import mig.DbHandler.WiFiDataUsageAttribute;

/**
 * GraphView
 * Description: Custom view class for Graph
 */

public class GraphView extends View
{
    /**
     * Text size 14 is multiplied by screen density so labels keep the same physical size on every
     * screen.
     */
    public GraphView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        resources = getResources();

        paint = new Paint();
        paint.setColor(resources.getColor(R.color.grey_text));
        paint.setStyle(Paint.Style.FILL);
        float scale = resources.getDisplayMetrics().density;
        paint.setTextSize(14 * scale);

        graph_paint = new Paint();
        graph_paint.setColor(resources.getColor(R.color.blue));

        calendar = Calendar.getInstance();
        // current_day (DAY_OF_WEEK, 1 = Sunday to 7 = Saturday) and the zero-based current_month
        // are read once here; they later decide whether weekly and monthly charts open shifted.
        current_day = calendar.get(Calendar.DAY_OF_WEEK);
        current_month = calendar.get(Calendar.MONTH);

        // mTouch is a field initializer, so it is already built when this constructor body runs;
        // it uses mGestureDetector, which is assigned just below, before any touch can arrive.
        setOnTouchListener(mTouch);

        mGestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener()
        {
            // distanceX is the finger movement since the previous call and is positive when
            // dragging left, which here grows the scroll offset and brings later columns into
            // view.
            public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                    float distanceX, float distanceY) {

                // Drawing leaves xDiff advanced past the last column, so it is reset to one column
                // width before being used as a scroll step.
                xDiff = (getWidth() - hSpace - hBorderGap)/6;

                // Once a drag starts, both draw methods stop applying their own first-draw label
                // and bar offsets.
                isFirstTime = false;
                // Runs on the first drag only: weekly charts on Friday or Saturday jump one column
                // and monthly charts from July onward jump six, so the real scroll matches the
                // shifted layout drawn before the drag.
                if (isScroll)
                {
                    if (graphType.equalsIgnoreCase(resources.getString(R.string.strWeekly)))
                    {
                        if (current_day > 5)
                            scrollTo(xDiff, getScrollY());
                    } else if (graphType.equalsIgnoreCase(resources.getString(R.string.strMonthly)))
                    {
                        if (current_month > 5)
                            scrollTo(xDiff * 6, getScrollY());
                    }
                    isScroll = false;
                }

                // Scrolling only happens when there are more values than visible columns, normally
                // 6.
                if (data_usage.length > maxXPoints)
                {
                    scrollX = getScrollX();
                    // extendedYLines is the number of whole columns scrolled past, set in
                    // drawGraph. Example: 12 values and 3 columns past gives 9 < 12, so drags in
                    // both directions apply; at 6 past, 12 < 12 fails and only drags back toward
                    // the start (negative distanceX) move the view.
                    if (extendedYLines + 6 < data_usage.length)
                    {
                        isBackward = true;
                        scrollX = (int) (scrollX + distanceX);
                    } else
                    {
                        isBackward = false;
                    }

                    if (distanceX < 0 && !isBackward)
                        scrollX = (int) (scrollX + distanceX);

                    // Clamping at 0 keeps the first column from moving right of its starting
                    // place.
                    if (scrollX < 0)
                        scrollX = 0;

                    // The field scrollX mirrors the view scroll so drawGraph can offset the axes
                    // and grid by the same amount.
                    scrollTo(scrollX, getScrollY());
                    invalidate();
                }

                return true;
            }
        });
    }

    /**
     * Each touch goes to the gesture detector first; only events it does not consume reach the
     * switch, and true is returned either way so the view keeps receiving the gesture.
     */
    public View.OnTouchListener mTouch = new View.OnTouchListener()
    {

        @Override
        public boolean onTouch(View v, MotionEvent event)
        {
            if(mGestureDetector.onTouchEvent(event));
            else
            {
                final int action=event.getAction();
                final int x=(int) event.getX();
                final int y=(int) event.getY();
                switch (action)
                {
                    case MotionEvent.ACTION_DOWN:
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Dragging within 10 px of the left edge turns a window ending at 8 or 16
                        // into one running from there to the last index; dragging at x 340 or more
                        // resets it to 0..8. Both thresholds are raw pixels, not scaled by
                        // density.
                        if (x <= 10)
                        {
                            if (maxX == 8)
                            {
                                minX = 8;
                                maxX = data_usage.length - 1;
                            } else if (maxX == 16)
                            {
                                minX = 16;
                                maxX = data_usage.length - 1;
                            }
                        }
                        if (x >= 340)
                        {
                            minX = 0;
                            maxX = 8;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                        // The touch point is shifted by the scroll offset because the rectangles
                        // are stored in content coordinates; when several contain it the highest
                        // index wins, and null entries for bars never drawn are skipped.
                        if(rect != null)
                        {
                            if(rect.length > 0)
                            {
                                for(int i=0; i<rect.length ;i++)
                                {
                                    if(rect[i] != null)
                                    {
                                        if(rect[i].contains(x + getScrollX(), y + getScrollY()))
                                            indexGreen = i;
                                    }
                                }
                            }
                        }
                        break;
                }
            }
            return true;
        }
    };

    //Paint
    private Paint graph_paint;
    private Paint paint;
    private Calendar calendar;
    private int current_day;
    private int current_month;

    //Size Value
    private int vSpace;
    private int hSpace;
    private int hBorderGap;
    private int vBorderGap;
    private int rectWidth;
    private int hEntryHeight;
    private int xDiff;  // Spacing between vertical grid lines
    private int yDiff;  // Spacing between horizontal grid lines
    int diff;
    int diff2;
    /**
     * Megabytes per horizontal grid line; bar heights are also divided by it.
     */
    private int valueDiff;

    //Graph Specific Value
    private int maxXPoints;
    private int scrollX;
    /**
     * Whole columns scrolled past, recomputed in each drawGraph and read by onScroll to limit
     * rightward scrolling.
     */
    private int extendedYLines;
    private int maxYLines;
    /**
     * Index of the bar last tapped; stays 0 until a tap hits one.
     */
    int indexGreen;

    /**
     * These arrays are static, so all GraphView instances share them and each initialize call
     * replaces the data for every instance.
     */
    static float[] data_usage = new float[0];
    static String[] strBottomEntry = new String[0];
    static Bitmap[] bitmapBottomEntry = new Bitmap[0];
    private String graphType = "";
    private boolean isBackward = false;
    /**
     * True until the first drag; while true, the draw methods apply the weekly or monthly starting
     * offset themselves.
     */
    private boolean isFirstTime = true;
    private boolean isScroll = true;
    private GestureDetector mGestureDetector;
    private Resources resources;
    /**
     * Filled by drawDataUsage with the bounds of each drawn bar; indexes it skips keep null or
     * their earlier value.
     */
    static Rect[] rect;
    int minX = 0;
    int maxX = 8;
    static int maxDistance = 0;

    Context context;

    @Override
    public void invalidate()
    {
        super.invalidate();
    }

    /**
     * Margins are percentages of the view: with w = 1000 and h = 800, hSpace = 120, hBorderGap =
     * 20, vSpace = vBorderGap = hEntryHeight = 64, giving xDiff = 860 / 6 = 143, yDiff = 608 / 8 =
     * 76, rectWidth = 86 and maxXPoints = 860 / 143 = 6.
     */
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        vSpace=(h*8)/100;
        hSpace=(w*12)/100;
        hBorderGap=(w*2)/100;
        vBorderGap=(h*8)/100;
        hEntryHeight=(h*8)/100;

        xDiff = (getWidth() - hSpace - hBorderGap)/6;
        yDiff = (getHeight() - vSpace - hEntryHeight - vBorderGap)/8;
        rectWidth = (getWidth() - hSpace - hBorderGap)/10;

        maxXPoints = (getWidth() - hSpace - hBorderGap) / xDiff;

        super.onSizeChanged(w, h, oldw, oldh);
    }

    //Initialize Data and graph Type
    public void initializeTodaysData(List<WiFiDataUsageAttribute> dataAttributes, int valDiff, Bitmap [] graphImages, String gType)
    {
        data_usage = new float[graphImages.length];
        rect = new Rect[graphImages.length];
        valueDiff = valDiff;
        graphType = gType;
        bitmapBottomEntry = graphImages;

        for(int i=0; i<dataAttributes.size() ;i++)
            data_usage[i] = (float) ((dataAttributes.get(i).send_data + dataAttributes.get(i).receive_data)/1024.0/1024.0);
    }

    //Initialize Data
    public void initializeWeeklyData(List<WiFiDataUsageAttribute> dataAttributes, int today, int thisMonth, int thisYear, int valDiff, String []bottomLine, String gType)
    {
        data_usage = new float[bottomLine.length];
        rect = new Rect[bottomLine.length];
        valueDiff = valDiff;
        graphType = gType;
        strBottomEntry = bottomLine;

        for(int i=0; i<7; i++)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, dataAttributes.get(i).day);
            // The entry month goes straight into Calendar.MONTH, so it is taken as zero-based.
            calendar.set(Calendar.MONTH, dataAttributes.get(i).month);
            calendar.set(Calendar.YEAR, dataAttributes.get(i).year);
            // This local current_day shadows the field, so the field read by the draw methods is
            // unchanged.
            int current_day = calendar.get(Calendar.DAY_OF_WEEK);
            switch(current_day)
            {
                case 1: //Sunday
                    data_usage[0] = (float) ((dataAttributes.get(i).send_data + dataAttributes.get(i).receive_data)/1024.0/1024.0);
                    break;
                case 2: //Monday
                    data_usage[1] = (float) ((dataAttributes.get(i).send_data + dataAttributes.get(i).receive_data)/1024.0/1024.0);
                    break;
                case 3: //Tuesday
                    data_usage[2] = (float) ((dataAttributes.get(i).send_data + dataAttributes.get(i).receive_data)/1024.0/1024.0);
                    break;
                case 4: //Wednesday
                    data_usage[3] = (float) ((dataAttributes.get(i).send_data + dataAttributes.get(i).receive_data)/1024.0/1024.0);
                    break;
                case 5: //Thursday
                    data_usage[4] = (float) ((dataAttributes.get(i).send_data + dataAttributes.get(i).receive_data)/1024.0/1024.0);
                    break;
                case 6: //Friday
                    data_usage[5] = (float) ((dataAttributes.get(i).send_data + dataAttributes.get(i).receive_data)/1024.0/1024.0);
                    break;
                case 7: //Saturday
                    data_usage[6] = (float) ((dataAttributes.get(i).send_data + dataAttributes.get(i).receive_data)/1024.0/1024.0);
                    break;
                default:
                    break;
            }
        }
    }

    //Initialize Data and graph Type
    public void initializeMonthlyData(List<WiFiDataUsageAttribute> dataAttributes, int thisYear, int valDiff, String []bottomLine, String gType)
    {
        Calendar calendar = Calendar.getInstance();
        data_usage = new float[bottomLine.length];
        rect = new Rect[bottomLine.length];
        valueDiff = valDiff;
        graphType = gType;
        strBottomEntry = bottomLine;

        // Clearing before setting the year leaves the calendar on January 1 of thisYear, so the
        // loop starts at month 0 and adding one month each time never leaves the year.
        calendar.clear();
        calendar.set(Calendar.YEAR, thisYear);
        for(int i=0; i<12; i++)
        {
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            for(int j=0; j<dataAttributes.size(); j++)
            {
                if(dataAttributes.get(j).month == month && dataAttributes.get(j).year == year)
                {
                    data_usage[i] = (float) ((dataAttributes.get(j).send_data + dataAttributes.get(j).receive_data) / 1024.0 / 1024.0);
                    break;
                }
            }

            calendar.add(Calendar.MONTH, 1);
        }
    }

    /**
     * If drawing the bars throws, the axes are drawn once more and the exception is printed rather
     * than propagated.
     */
    protected void onDraw(Canvas canvas)
    {
        try
        {
            drawGraph(canvas);
            drawDataUsage(canvas);
        }
        catch(Exception e)
        {
            drawGraph(canvas);
            e.printStackTrace();
        }

        super.onDraw(canvas);
    }

    // Draw Axis and grid lines
    public void drawGraph(Canvas canvas)
    {
        setBackgroundColor(Color.WHITE);

        // Bottom border line
        canvas.drawLine(hSpace + scrollX, getHeight() - vSpace, getWidth() + scrollX - hBorderGap, getHeight() - vSpace, paint);
        // X Axis Draw line
        canvas.drawLine(hSpace + scrollX, getHeight() - vSpace - hEntryHeight, getWidth() + scrollX - hBorderGap, getHeight() - vSpace - hEntryHeight, paint);
        // Vertical (Y-Axis) draw line
        canvas.drawLine(hSpace + scrollX, vBorderGap, hSpace + scrollX, getHeight() - vSpace, paint);

        //Draw "MB" and horizontal grid lines
        canvas.drawText("MB", (hSpace + scrollX) - paint.measureText("MB"), vBorderGap - (paint.getTextSize() / 2), paint);

        yDiff = (getHeight() - vSpace - hEntryHeight - vBorderGap)/8;
        int yDiffTemp = yDiff;
        int value = valueDiff;
        int i;

        // Runs plot height / yDiff times, at least 8, drawing lines one yDiff apart upward from
        // the X axis labelled valueDiff, 2 × valueDiff and so on; with valueDiff = 50 the labels
        // read 50 to 400.
        for(i=0; i<(getHeight() - vSpace - hEntryHeight - vBorderGap) / yDiffTemp ;i++)
        {
            canvas.drawLine(hSpace + scrollX, getHeight() - vSpace - hEntryHeight - yDiff, getWidth() + scrollX - hBorderGap, getHeight() - vSpace - hEntryHeight - yDiff, paint);
            //Draw Text on Left
            canvas.drawText("" + value, (hSpace + scrollX) - paint.measureText(" " + value), (getHeight() - vSpace - hEntryHeight - yDiff) + (paint.getTextSize()/2), paint);
            yDiff += yDiffTemp;
            value += valueDiff;
        }

        xDiff = (getWidth() - hSpace - hBorderGap) / 6;
        int xDiffTemp = xDiff;

        // Columns to visit are the larger of the data length and the visible count, plus those
        // scrolled past and one spare. Example: 12 values, scrollX = 300 and columns 143 wide give
        // extendedYLines = 2 and maxYLines = 15.
        if (data_usage.length > ((getWidth() - hSpace - hBorderGap) / xDiffTemp))
            maxYLines = data_usage.length;
        else
            maxYLines = (getWidth() - hSpace - hBorderGap) / xDiffTemp;

        extendedYLines = scrollX / xDiffTemp;
        maxYLines = maxYLines + extendedYLines + 1;
        for(i=0; i<maxYLines ;i++)
        {
            // A label is drawn only when its column is at least half a column right of the
            // scrolled left edge and not past the right edge. The x formula reduces to hSpace +
            // xDiff - xDiffTemp / 2, so with hSpace = 120 and xDiff = 143 the label starts at
            // about 191, mid-slot.
            if (hSpace + xDiff >= hSpace + scrollX + xDiffTemp / 2 && (hSpace + xDiff <= getWidth() + hBorderGap + scrollX))
            {
                if (isFirstTime)
                {
                    if (graphType.equalsIgnoreCase(resources.getString(R.string.strTodays)) || graphType.equalsIgnoreCase(resources.getString(R.string.strGraphLastHour)))
                    {
                        if(i < bitmapBottomEntry.length)
                        {
                            canvas.drawBitmap(bitmapBottomEntry[i], (hSpace + xDiff - (bitmapBottomEntry[i].getWidth() / 2) - (xDiffTemp - bitmapBottomEntry[i].getWidth())/2), getHeight() - vSpace - bitmapBottomEntry[i].getHeight() - (yDiffTemp - bitmapBottomEntry[i].getHeight())/4, paint);
                        }
                    }
                    else if (graphType.equalsIgnoreCase(resources.getString(R.string.strWeekly)))
                    {
                        // On Friday or Saturday the weekly labels start one item later, matching
                        // the bars drawn from index 1 and the one-column jump on the first drag.
                        if(current_day > 5)
                        {
                            if(i < strBottomEntry.length)
                            {
                                canvas.drawText(strBottomEntry[i + 1], (hSpace + xDiff - paint.measureText(strBottomEntry[i]) / 2) - (xDiffTemp - paint.measureText(strBottomEntry[i]))/2, getHeight() - vSpace - hEntryHeight / 4, paint);
                            }
                        }
                        else
                        {
                            if(i < strBottomEntry.length)
                            {
                                canvas.drawText(strBottomEntry[i], (hSpace + xDiff - paint.measureText(strBottomEntry[i]) / 2) - (xDiffTemp - paint.measureText(strBottomEntry[i]))/2, getHeight() - vSpace - hEntryHeight / 4, paint);
                            }
                        }
                    }
                    else if(graphType.equalsIgnoreCase(resources.getString(R.string.strMonthly)))
                    {
                        // From July on (month 6 or higher) the monthly labels start six items
                        // later, matching the six-column jump on the first drag.
                        if(current_month > 5)
                        {
                            if(i < strBottomEntry.length)
                            {
                                canvas.drawText(strBottomEntry[i + 6], (hSpace + xDiff - paint.measureText(strBottomEntry[i]) / 2) - (xDiffTemp - paint.measureText(strBottomEntry[i]))/2, getHeight() - vSpace - hEntryHeight / 4, paint);
                            }
                        }
                        else
                        {
                            if(i < strBottomEntry.length)
                            {
                                canvas.drawText(strBottomEntry[i], (hSpace + xDiff - paint.measureText(strBottomEntry[i]) / 2) - (xDiffTemp - paint.measureText(strBottomEntry[i]))/2, getHeight() - vSpace - hEntryHeight / 4, paint);
                            }
                        }
                    }
                }
                else
                {
                    if (graphType.equalsIgnoreCase(resources.getString(R.string.strTodays)) || graphType.equalsIgnoreCase(resources.getString(R.string.strGraphLastHour)))
                    {
                        if(i < bitmapBottomEntry.length)
                        {
                            canvas.drawBitmap(bitmapBottomEntry[i], (hSpace + xDiff - (bitmapBottomEntry[i].getWidth() / 2) - (xDiffTemp - bitmapBottomEntry[i].getWidth())/2), getHeight() - vSpace - bitmapBottomEntry[i].getHeight() - (yDiffTemp - bitmapBottomEntry[i].getHeight()) / 4, paint);
                        }
                    }
                    else
                    {
                        if(i < strBottomEntry.length)
                        {
                            canvas.drawText(strBottomEntry[i], (hSpace + xDiff - paint.measureText(strBottomEntry[i]) / 2) - (xDiffTemp - paint.measureText(strBottomEntry[i])) / 2, getHeight() - vSpace - hEntryHeight / 4, paint);
                        }
                    }
                }
            }

            xDiff += xDiffTemp;
            value += valueDiff;
        }
    }

    //Draw data usage graph
    public void drawDataUsage(Canvas canvas)
    {
        // Spacing is reset because drawGraph leaves xDiff advanced. Each bar is rectWidth wide,
        // starts mid-slot, rises data_usage[i] × yDiff / valueDiff pixels above the X axis and is
        // kept in rect for tap hit-testing; 75 MB with yDiff = 76 and valueDiff = 50 gives a
        // 114-pixel bar.
        xDiff = (getWidth() - hSpace - hBorderGap) / 6;
        yDiff = (getHeight() - vSpace - hEntryHeight - vBorderGap) / 8;
        int xDiffTemp = xDiff;
        if(isFirstTime)
        {
            if (graphType.equalsIgnoreCase(resources.getString(R.string.strTodays)) || graphType.equalsIgnoreCase(resources.getString(R.string.strGraphLastHour)))
            {
                for (int i = 0; i < data_usage.length; i++)
                {
                    // A bar within half a column of the scrolled left edge would sit over the Y
                    // axis, so it is painted transparent while its rect is still stored; the blue
                    // is restored after each bar.
                    if (hSpace + xDiff <= hSpace + scrollX + xDiffTemp / 2)
                        graph_paint.setColor(Color.TRANSPARENT);

                    //Draw from Bottom To Top (Barchart)
                    rect[i] = new Rect((hSpace + xDiff) - (rectWidth / 2) - ((xDiffTemp - rectWidth)/2), (int) (getHeight() - vSpace - hEntryHeight - data_usage[i] * yDiff / valueDiff), (hSpace + xDiff) + (rectWidth / 2) - ((xDiffTemp - rectWidth)/2), getHeight() - vSpace - hEntryHeight);
                    canvas.drawRect(rect[i], graph_paint);

                    xDiff += xDiffTemp;
                    graph_paint.setColor(resources.getColor(R.color.blue));
                }
            }

            if (graphType.equalsIgnoreCase(resources.getString(R.string.strWeekly)))
            {
                // On Friday or Saturday index 0 is skipped and index 1 takes the first column.
                if(current_day > 5)
                {
                    for (int i = 1; i < data_usage.length; i++)
                    {
                        if (hSpace + xDiff <= hSpace + scrollX + xDiffTemp / 2)
                            graph_paint.setColor(Color.TRANSPARENT);

                        //Draw from Bottom To Top (Barchart)
                        rect[i] = new Rect((hSpace + xDiff) - (rectWidth / 2) - ((xDiffTemp - rectWidth) / 2), (int) (getHeight() - vSpace - hEntryHeight - data_usage[i] * yDiff / valueDiff), (hSpace + xDiff) + (rectWidth / 2) - ((xDiffTemp - rectWidth) / 2), getHeight() - vSpace - hEntryHeight);
                        canvas.drawRect(rect[i], graph_paint);

                        xDiff += xDiffTemp;
                        graph_paint.setColor(resources.getColor(R.color.blue));
                    }
                }
                else
                {
                    for (int i = 0; i < data_usage.length; i++)
                    {
                        if (hSpace + xDiff <= hSpace + scrollX + xDiffTemp / 2)
                            graph_paint.setColor(Color.TRANSPARENT);

                        //Draw from Bottom To Top (Barchart)
                        rect[i] = new Rect((hSpace + xDiff) - (rectWidth / 2) - ((xDiffTemp - rectWidth) / 2), (int) (getHeight() - vSpace - hEntryHeight - data_usage[i] * yDiff / valueDiff), (hSpace + xDiff) + (rectWidth / 2) - ((xDiffTemp - rectWidth) / 2), getHeight() - vSpace - hEntryHeight);
                        canvas.drawRect(rect[i], graph_paint);

                        xDiff += xDiffTemp;
                        graph_paint.setColor(resources.getColor(R.color.blue));
                    }
                }
            } else if (graphType.equalsIgnoreCase(resources.getString(R.string.strMonthly)))
            {
                // From July on, bars start at index 6 in the first column. The visibility test
                // here subtracts 20 px, so a bar stays hidden up to 20 px further right than in
                // the other types.
                if(current_month > 5)
                {
                    for (int i = 6; i < data_usage.length; i++)
                    {
                        if (hSpace + xDiff - 20 <= hSpace + scrollX + xDiffTemp / 2)
                            graph_paint.setColor(Color.TRANSPARENT);

                        //Draw from Bottom To Top (Barchart)
                        rect[i] = new Rect((hSpace + xDiff) - (rectWidth / 2) - ((xDiffTemp - rectWidth) / 2), (int) (getHeight() - vSpace - hEntryHeight - data_usage[i] * yDiff / valueDiff), (hSpace + xDiff) + (rectWidth / 2) - ((xDiffTemp - rectWidth) / 2), getHeight() - vSpace - hEntryHeight);
                        canvas.drawRect(rect[i], graph_paint);

                        xDiff += xDiffTemp;
                        graph_paint.setColor(resources.getColor(R.color.blue));
                    }
                }
                else
                {
                    for (int i = 0; i < data_usage.length; i++)
                    {
                        if (hSpace + xDiff - 20 <= hSpace + scrollX + xDiffTemp / 2)
                            graph_paint.setColor(Color.TRANSPARENT);

                        //Draw from Bottom To Top (Barchart)
                        rect[i] = new Rect((hSpace + xDiff) - (rectWidth / 2) - ((xDiffTemp - rectWidth) / 2), (int) (getHeight() - vSpace - hEntryHeight - data_usage[i] * yDiff / valueDiff), (hSpace + xDiff) + (rectWidth / 2) - ((xDiffTemp - rectWidth) / 2), getHeight() - vSpace - hEntryHeight);
                        canvas.drawRect(rect[i], graph_paint);

                        xDiff += xDiffTemp;
                        graph_paint.setColor(resources.getColor(R.color.blue));
                    }
                }
            }
        }
        else
        {
            for (int i = 0; i < data_usage.length; i++)
            {
                if (hSpace + xDiff <= hSpace + scrollX + xDiffTemp / 2)
                    graph_paint.setColor(Color.TRANSPARENT);

                //Draw from Bottom To Top (Barchart)
                rect[i] = new Rect((hSpace + xDiff) - (rectWidth / 2) - ((xDiffTemp - rectWidth) / 2), (int) (getHeight() - vSpace - hEntryHeight - data_usage[i] * yDiff / valueDiff), (hSpace + xDiff) + (rectWidth / 2) - ((xDiffTemp - rectWidth) / 2), getHeight() - vSpace - hEntryHeight);
                canvas.drawRect(rect[i], graph_paint);

                xDiff += xDiffTemp;
                graph_paint.setColor(resources.getColor(R.color.blue));
            }
        }
    }

    /**
     * Finds the week number of the given date, counting a December date that falls in week 1 as
     * week 53, and returns a cleared calendar holding only that week and year, whose day then
     * resolves by the calendar's own week rules when read.
     */
    private Calendar getStartEndOfWeek(int current_day, int current_month, int current_year)
    {
        Calendar cal = Calendar.getInstance();
        cal.set(current_year, current_month, current_day);
        int weekno = cal.get(Calendar.WEEK_OF_YEAR);

        if(current_month == Calendar.DECEMBER && weekno == 1)
            weekno = 53;

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(Calendar.WEEK_OF_YEAR, weekno);
        calendar.set(Calendar.YEAR, current_year);

        return calendar;
    }
}
