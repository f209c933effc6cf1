/*
 * Binds hourly forecasts into rows that show the chance of precipitation, the temperature, a
 * condition icon loaded with Glide and a shortened hour label. No more than 24 rows are shown. As
 * rows are bound it tracks the day of the last bound item and calls the listener whenever that day
 * changes. The listener first receives the first item's day from the constructor. Each row's
 * stable ID is its position.
 */
package com.fenbevex.newsapps.view.newstabs.weather;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenbevex.newsapps.R;
import com.fenbevex.newsapps.model.weather.HourlyForecast;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class HourlyWeatherRecyclerAdapter
    extends RecyclerView.Adapter<HourlyWeatherRecyclerAdapter.HourlyWeatherViewHolder> {

  /**
   * The list is read on every bind and every count, so both the list and every item's day must be
   * non-null.
   */
  public List<HourlyForecast> hourlyWeather;
  private OnDayChangedListener dayChangedListener;
  /**
   * Day of the most recently bound item. It is "" when the list was empty at construction.
   */
  private String currentDay;
  private DateFormat hourTimeFormat = new SimpleDateFormat("hh aa");
  /**
   * Rows beyond this limit are never bound.
   */
  private final int MAX_HOURS = 24;

  public HourlyWeatherRecyclerAdapter(List<HourlyForecast> hourlyWeather, OnDayChangedListener dayChangedListener) {
    this.hourlyWeather = hourlyWeather;
    currentDay = hourlyWeather.size() > 0 ? hourlyWeather.get(0).getDay() : "";
    this.dayChangedListener = dayChangedListener;
    // Called from the constructor, so the listener must not be null. With an empty list it
    // receives "".
    dayChangedListener.dayChangedTo(currentDay);
    setHasStableIds(true);
  }

  @Override
  public HourlyWeatherViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View hourlyWeatherItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hour_weather_view, parent,
        false);
    return new HourlyWeatherViewHolder(hourlyWeatherItemView);
  }

  @Override
  public void onBindViewHolder(HourlyWeatherViewHolder holder, int position) {
    HourlyForecast item = hourlyWeather.get(position);
    // The chance of precipitation is shown with a percent sign, and the temperature with a degree
    // sign.
    holder.chanceOfPrecipitationTextView.setText(String.valueOf(item.getPop()) + "%");
    holder.tempTextView.setText(String.valueOf(item.getTemp()) + "\u00B0");

    String imageURL = item.getIcon();
    // Glide is tied to the row's ImageView, so the load follows that view.
    Glide.with(holder.conditionImage).load(imageURL).into(holder.conditionImage);
    String day = item.getDay();

    // Binding follows scrolling, not list order. Rows with days A, A, B bound and then a scroll
    // back to an A row make the listener fire B and then A again.
    if (!day.equals(currentDay)) {
      currentDay = day;
      dayChangedListener.dayChangedTo(day);
    }

    String time = item.getTime();
    String timeForView = getTimeStringForTime(time);

    holder.hourTextView.setText(timeForView);
  }

  private boolean isNight(String time) {
    return isBefore6AM(time) || isAfter6PM(time);
  }

  private boolean isBefore6AM(String time) {
    int hour = hourFromTimeString(time);

    return (hour < 6 || hour == 12) && meridiemFromTimeString(time).equalsIgnoreCase("am");
  }

  private boolean isAfter6PM(String time) {
    int hour = hourFromTimeString(time);

    return hour > 6 && hour < 12 && meridiemFromTimeString(time).equalsIgnoreCase("pm");
  }

  private String meridiemFromTimeString(String time) {
    int size = time.length();
    return time.substring(size - 2, size);
  }

  private int hourFromTimeString(String time) {
    String[] timeVals = time.split(":");
    return Integer.parseInt(timeVals[0]);
  }

  /**
   * Keeps the hour without a leading zero, plus what follows the two minute digits. For example,
   * "03:00 pm" gives "3 pm", with one space before the suffix. A time with no colon throws
   * ArrayIndexOutOfBoundsException.
   */
  private String getTimeStringForTime(String time) {
    String[] localTime = time.split(":");
    String hour = localTime[0];

    // trim leading 0 from the hour string i.e. 03 --> 3
    if (hour.length() == 2 && hour.charAt(0) == '0') {
      hour = String.valueOf(hour.charAt(1));
    }

    // substring(2) drops the two minute digits. For "10:30 am", the hour "10" is kept, " am" trims
    // to "am", and the result is "10 am". A part after the colon that is shorter than two
    // characters throws StringIndexOutOfBoundsException.
    return hour + " " + localTime[1].substring(2).trim();
  }

  @Override
  public int getItemCount() {
    int size = hourlyWeather.size();
    // For 48 forecasts this returns 24, and for 5 it returns 5.
    return size > MAX_HOURS ? MAX_HOURS : size;
  }

  @Override
  public long getItemId(int position) {
    // The position is the ID, so a position keeps the same ID even when the list behind it
    // changes.
    return position;
  }

  /**
   * Called once from the constructor and again on every bind where the item's day differs from the
   * last one bound.
   */
  public interface OnDayChangedListener {

    void dayChangedTo(String day);
  }

  public static class HourlyWeatherViewHolder extends RecyclerView.ViewHolder {

    public TextView chanceOfPrecipitationTextView;
    public TextView tempTextView;
    public ImageView conditionImage;
    public TextView hourTextView;

    /**
     * The four child views are looked up once here, so binding only sets their contents.
     */
    public HourlyWeatherViewHolder(View itemView) {
      super(itemView);

      this.chanceOfPrecipitationTextView = itemView.findViewById(R.id.chance_of_rain_txt);
      this.tempTextView = itemView.findViewById(R.id.hour_temp_txt);
      this.conditionImage = itemView.findViewById(R.id.hour_condition_image);
      this.hourTextView = itemView.findViewById(R.id.hour_txt);
    }

  }

}
