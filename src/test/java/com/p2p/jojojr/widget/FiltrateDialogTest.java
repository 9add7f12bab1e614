/*
 * Opens filtrateDialog on a bare activity, picks a row in the style grid and checks that only that
 * grid's highlight moves. It then confirms and reads the three ids the callback receives.
 */
package com.p2p.jojojr.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;
import com.p2p.jojojr.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The invest-list filter's grids keep their own choice, and confirming hands on the ids. */
@RunWith(RobolectricTestRunner.class)
public class FiltrateDialogTest {

  @Test
  public void eachGridKeepsItsChoiceAndConfirmHandsOnTheIds() {
    Activity host = Robolectric.buildActivity(Activity.class).setup().get();
    filtrateDialog filter = new filtrateDialog(host, "0");
    String[] chosen = new String[3];
    filter.setCallback((type, style, time) -> {
      chosen[0] = type;
      chosen[1] = style;
      chosen[2] = time;
    });
    filter.show();
    GridView style = filter.findViewById(R.id.filtrate_bid_style);
    GridView type = filter.findViewById(R.id.filtrate_bid_type);

    style.performItemClick(row(style, 2), 2, 2);
    // Row 2 of the style grid is now highlighted, while the type grid still highlights its first
    // row and not row 2, so each grid keeps its own choice.
    int highlighted = row(style, 2).getCurrentTextColor();
    assertNotEquals(highlighted, row(type, 2).getCurrentTextColor());
    assertEquals(highlighted, row(type, 0).getCurrentTextColor());

    filter.findViewById(R.id.filtrate_btn_confire).performClick();
    // The callback runs through the main looper, so the looper is drained before the ids are read.
    shadowOf(Looper.getMainLooper()).idle();
    // The callback order is type, style, time: picking style row 2 hands on id "3", while the
    // grids left untouched give "0".
    assertArrayEquals(new String[] {"0", "3", "0"}, chosen);
  }

  private static TextView row(GridView grid, int position) {
    return (TextView) grid.getAdapter().getView(position, null, grid);
  }
}
