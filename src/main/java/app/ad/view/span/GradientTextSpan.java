/*
 * Draws its text with a repeating three-stop yellow gradient and reports the measured text width
 * as its size, so layout reserves matching space.
 */
package app.ad.view.span;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class GradientTextSpan extends ReplacementSpan {

    /**
     * With null positions the three colors are spread evenly, at 0, 0.5 and 1 of the gradient
     * length.
     */
    public int[] gradientColors = {
            Color.parseColor("#ffcc00"),
            Color.parseColor("#fff5c8"),
            Color.parseColor("#ffcc00"),
    };

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        //文字色
        Shader shader = new LinearGradient(0.0f, 0.0f, 0.0f, paint.measureText(text.toString()), gradientColors, null, Shader.TileMode.REPEAT);
        Matrix matrix = new Matrix();
        //旋转270度
        matrix.setRotate(270);
        // The gradient length is the width of the whole text, not only start to end; the rotation
        // turns its vertical axis so the colors run along x.
        shader.setLocalMatrix(matrix);
        // The shader stays on the passed-in paint after draw returns.
        paint.setShader(shader);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fm) {
        // Copies the paint's font metrics into fm so the span keeps the normal line height.
        paint.getFontMetricsInt(fm);
        return (int) paint.measureText(text, start, end);
    }
}
