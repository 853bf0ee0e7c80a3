/*
 * Draws a validation-code picture as a 200 by 80 ARGB bitmap. A single shared instance keeps one
 * Random, which sets each character's colour, shift and turn, then the ends of four noise lines
 * and the places of sixty noise dots. Characters are drawn first and the noise over them, each on
 * a light grey background.
 */
package com.galmetra.android.defaults.uc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * Draws the login validation code as a picture: each character in its own colour, slightly
 * turned and shifted, over a few noise lines and dots.
 */
public class VerificationUtil {

    private static final int WIDTH = 200;
    private static final int HEIGHT = 80;
    private static final int FONT_SIZE = 48;
    private static final int LINE_COUNT = 4;
    private static final int DOT_COUNT = 60;

    /**
     * Created lazily by the synchronized getInstance, so all callers share one instance and one
     * Random.
     */
    private static VerificationUtil instance;

    private final Random random = new Random();

    private VerificationUtil() {
    }

    public static synchronized VerificationUtil getInstance() {
        if (instance == null) {
            instance = new VerificationUtil();
        }
        return instance;
    }

    /**
     * 根据验证码生成图片
     *
     * @param code 验证码
     * @return 验证码图片
     */
    public Bitmap createOpenBitmap(String code) {
        Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(240, 240, 240));

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(FONT_SIZE);
        paint.setFakeBoldText(true);

        // A null code is treated as empty; then no characters are drawn, but the background, lines
        // and dots still are.
        String text = code == null ? "" : code;
        int count = text.length();
        if (count > 0) {
            // The width is split into equal cells, one per character: a 4-character code gives
            // 50-pixel cells, and a 5-character code gives 40-pixel cells.
            float cellWidth = (float) WIDTH / count;
            for (int i = 0; i < count; i++) {
                String ch = String.valueOf(text.charAt(i));
                paint.setColor(randomColor());
                float charWidth = paint.measureText(ch);
                // The character is centred in its cell and then moved by -3 to +3 pixels; in a
                // 50-pixel cell, a 26-pixel-wide glyph at index 1 starts at 62 plus the jitter.
                float x = i * cellWidth + (cellWidth - charWidth) / 2 + random.nextInt(7) - 3;
                // The baseline is 40 + 16 = 56 pixels, then moved by -5 to +5.
                float y = HEIGHT / 2f + FONT_SIZE / 3f + random.nextInt(11) - 5;
                // The turn is a whole number of degrees from -15 to +15, made around a point near
                // the centre of the glyph.
                float degrees = random.nextInt(31) - 15;
                // save and restore wrap each rotation, so one character's turn does not carry over
                // to the next character or to the noise.
                canvas.save();
                canvas.rotate(degrees, x + charWidth / 2, y - FONT_SIZE / 3f);
                canvas.drawText(ch, x, y, paint);
                canvas.restore();
            }
        }

        paint.setStrokeWidth(2);
        for (int i = 0; i < LINE_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT),
                    random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        for (int i = 0; i < DOT_COUNT; i++) {
            paint.setColor(randomColor());
            canvas.drawPoint(random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
        }
        return bitmap;
    }

    private int randomColor() {
        // Each channel is drawn from 0 to 159, which keeps the ink darker than the 240-grey
        // background.
        return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
    }
}
