/*
 * Span that draws and measures text with a fixed Typeface, imitating bold or italic when the paint
 * asks for a style the typeface lacks.
 */
package com.caldafen.app_client.utils;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class CustomTypefaceSpan extends TypefaceSpan {

  private final Typeface typeface;

  public CustomTypefaceSpan(String family, Typeface typeface) {
    super(family);
    this.typeface = typeface;
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    applyTypeface(ds, typeface);
  }

  @Override
  public void updateMeasureState(TextPaint paint) {
    applyTypeface(paint, typeface);
  }

  private static void applyTypeface(Paint paint, Typeface tf) {
    int oldStyle;
    Typeface old = paint.getTypeface();
    if (old == null) {
      oldStyle = Typeface.NORMAL;
    } else {
      oldStyle = old.getStyle();
    }

    // Styles wanted but not provided: a BOLD_ITALIC paint (3) with a BOLD typeface (1) gives 3 &
    // ~1 = 2, so only italic is faked, with a skew.
    int fake = oldStyle & ~tf.getStyle();
    if ((fake & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }

    if ((fake & Typeface.ITALIC) != 0) {
      paint.setTextSkewX(-0.25f);
    }

    paint.setTypeface(tf);
  }
}
