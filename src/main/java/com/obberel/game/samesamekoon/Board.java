/*
 * Keeps a 10 by 13 block puzzle grid surrounded by a one-cell border and applies the moves on it.
 * markGroup flood-fills the same-coloured group under a touch into marks, and draw outlines that
 * group. clearMarked removes the group, dropCells lets blocks fall and may spawn new ones,
 * compactColumns slides empty columns out, and evaluateState reports whether the board is empty,
 * stuck or playable. grid and marks are indexed [column][row] in padded coordinates, while
 * markGroup, applyItem and getCell take unpadded indexes and add one. Cell codes are -2 border, -1
 * empty, 0 to 4 colours, 6 to 9 items, and 10 to 14 cycling codes drawn as colour code%10.
 */
package com.obberel.game.samesamekoon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Vector;

final class Board {

    final SameSameKoonGame game;
    private int cols;
    private int rows;
    /**
     * Whole pixels per cell before uiScale: width/cols divides as ints first, so a width of 485
     * gives 48.0.
     */
    private float cellWidth;
    private float cellHeight;
    /**
     * Two extra columns and rows carry the -2 border, so grid is 12 by 15 and the playfield is
     * indexes 1..cols by 1..rows.
     */
    private int paddedCols;
    private int paddedRows;
    private int[][] grid;
    /**
     * -1 for unmarked, otherwise the colour (code%10) of the highlighted group; draw outlines
     * these cells and clearMarked removes them.
     */
    private int[][] marks;
    private RectF rect;
    /**
     * Source area cut from every block and item bitmap: a square 80 pixels wide scaled by uiScale.
     */
    private Rect srcRect;
    private Paint fillPaint;
    private Paint bgPaint;
    /**
     * groupCells holds the seed cells for markGroup's flood fill and stack is its work list; both
     * are reused across calls.
     */
    private Vector<Cell> groupCells;
    private Vector<Cell> stack;
    private int maxColor;
    /**
     * Counts cells spawned by dropCells across calls; the spawn that finds it at 30 becomes an
     * item.
     */
    private int bonusCounter;

    public Board(SameSameKoonGame game, int width, int height) {
        this.game = game;
        this.cols = 10;
        this.rows = 13;
        this.cellWidth = (float) (width / this.cols);
        this.cellHeight = (float) (height / this.rows);
        this.paddedCols = this.cols + 2;
        this.paddedRows = this.rows + 2;
        this.grid = new int[this.paddedCols][this.paddedRows];
        this.marks = new int[this.paddedCols][this.paddedRows];
        this.rect = new RectF();
        this.srcRect = new Rect();
        this.srcRect.set(0, 0, (int) (80 * game.app.uiScale), (int) (80 * game.app.uiScale));
        this.fillPaint = new Paint();
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.bgPaint = new Paint();
        this.bgPaint.setStyle(Paint.Style.FILL);
        this.bgPaint.setColor(Color.BLACK);
        this.groupCells = new Vector<>();
        this.stack = new Vector<>();
        this.maxColor = 4;
        this.bonusCounter = 0;
        // Border cells hold -2 so neighbour lookups never leave the array.
        for (int i = 0; i < this.paddedCols; i++) {
            for (int j = 0; j < this.paddedRows; j++) {
                if (i == 0 || i == this.paddedCols - 1) {
                    this.grid[i][j] = -2;
                } else if (j == 0 || j == this.paddedRows - 1) {
                    this.grid[i][j] = -2;
                } else {
                    this.grid[i][j] = game.app.randomInRange(0, this.maxColor);
                }
                // marks starts all -1, border included, so draw's outline test reads -1 when it
                // looks one cell past the playfield.
                this.marks[i][j] = -1;
            }
        }
    }

    /**
     * Takes padded indexes and changes only codes 0 to 4, so border, empty and item cells keep
     * their values.
     */
    private void recolorCell(int row, int col, int color) {
        if (this.grid[row][col] >= 0 && this.grid[row][col] < 5) {
            this.grid[row][col] = color;
        }
    }

    /**
     * Takes unpadded indexes, marks every 4-connected cell whose code%10 matches the seed's, and
     * returns how many were marked. A result under 2 leaves marks all -1, so a lone block is not
     * highlighted, but the count (0 or 1) is still returned. Codes 10 to 14 join the group of
     * their colour because only code%10 is compared.
     */
    public final int markGroup(int row, int col) {
        int i;
        for (i = 0; i < this.paddedCols; i++) {
            for (int j = 0; j < this.paddedRows; j++) {
                this.marks[i][j] = -1;
            }
        }
        // The seed stores its colour in marks, as the cells added by the fill do.
        this.marks[row + 1][col + 1] = this.grid[row + 1][col + 1] % 10;
        this.groupCells.clear();
        // Only the seed is marked here, so groupCells ends with that one cell. An empty seed
        // stores -1%10 = -1, which reads as unmarked, so groupCells stays empty, the fill never
        // runs and 0 is returned.
        for (i = 0; i < this.paddedCols; i++) {
            for (int j = 0; j < this.paddedRows; j++) {
                if (this.marks[i][j] != -1) {
                    this.groupCells.addElement(new Cell(this.game, i, j, this.marks[i][j] % 10));
                }
            }
        }
        for (i = 0; i < this.groupCells.size(); i++) {
            Cell cell = this.groupCells.elementAt(i);
            this.stack.clear();
            this.stack.addElement(cell);
            // Depth-first fill: a neighbour is marked before it is pushed and only an unmarked one
            // qualifies, so no cell enters the stack twice. Border cells hold -2, which never
            // equals a colour, so the fill stays inside the playfield.
            while (this.stack.size() > 0) {
                Cell temp = this.stack.lastElement();
                this.stack.removeElement(temp);
                if (this.grid[temp.row - 1][temp.col] % 10 == temp.color && this.marks[temp.row - 1][temp.col] == -1) {
                    this.marks[temp.row - 1][temp.col] = temp.color;
                    this.stack.addElement(new Cell(this.game, temp.row - 1, temp.col, temp.color));
                }
                if (this.grid[temp.row + 1][temp.col] % 10 == temp.color && this.marks[temp.row + 1][temp.col] == -1) {
                    this.marks[temp.row + 1][temp.col] = temp.color;
                    this.stack.addElement(new Cell(this.game, temp.row + 1, temp.col, temp.color));
                }
                if (this.grid[temp.row][temp.col - 1] % 10 == temp.color && this.marks[temp.row][temp.col - 1] == -1) {
                    this.marks[temp.row][temp.col - 1] = temp.color;
                    this.stack.addElement(new Cell(this.game, temp.row, temp.col - 1, temp.color));
                }
                if (this.grid[temp.row][temp.col + 1] % 10 == temp.color && this.marks[temp.row][temp.col + 1] == -1) {
                    this.marks[temp.row][temp.col + 1] = temp.color;
                    this.stack.addElement(new Cell(this.game, temp.row, temp.col + 1, temp.color));
                }
            }
        }
        int count = 0;
        for (i = 0; i < this.paddedCols; i++) {
            for (int j = 0; j < this.paddedRows; j++) {
                if (this.marks[i][j] != -1) {
                    count++;
                }
            }
        }
        if (count < 2) {
            for (i = 0; i < this.paddedCols; i++) {
                for (int j = 0; j < this.paddedRows; j++) {
                    this.marks[i][j] = -1;
                }
            }
        }
        return count;
    }

    /**
     * Writes the colour over a random playfield cell, taking the first index from randomInRange(1,
     * cols) and the second from randomInRange(1, rows).
     */
    public final void placeCell(int color) {
        int row = this.game.app.randomInRange(1, this.cols);
        int col = this.game.app.randomInRange(1, this.rows);
        this.grid[row][col] = color;
    }

    /**
     * Takes unpadded indexes and picks one random colour for the whole effect. Item 6 recolours
     * the 3 by 3 block centred on the cell, 7 recolours the 0 to 4 cells along the first index at
     * that second index, and 8 does the same along the second index. Each of these also writes the
     * colour onto the touched cell. Any other id steps the cell's code up by one.
     */
    public final void applyItem(int itemId, int row, int col) {
        int picked = this.game.app.randomInRange(0, this.maxColor);
        int i;
        switch (itemId) {
            case 6:
                recolorCell(row, col, picked);
                recolorCell(row, col + 1, picked);
                recolorCell(row, col + 2, picked);
                recolorCell(row + 1, col, picked);
                // The centre is set directly because recolorCell would skip a cell holding a code
                // of 5 or more.
                this.grid[row + 1][col + 1] = picked;
                recolorCell(row + 1, col + 2, picked);
                recolorCell(row + 2, col, picked);
                recolorCell(row + 2, col + 1, picked);
                recolorCell(row + 2, col + 2, picked);
                return;
            case 7:
                for (i = 1; i <= this.cols; i++) {
                    if (this.grid[i][col + 1] != -1 && this.grid[i][col + 1] < 5) {
                        this.grid[i][col + 1] = picked;
                    }
                }
                this.grid[row + 1][col + 1] = picked;
                return;
            case 8:
                for (i = 1; i <= this.rows; i++) {
                    if (this.grid[row + 1][i] != -1 && this.grid[row + 1][i] < 5) {
                        this.grid[row + 1][i] = picked;
                    }
                }
                this.grid[row + 1][col + 1] = picked;
                return;
            default:
                // Codes 10 to 14 cycle: for example 14 steps to 15, which is wrapped back to 10.
                this.grid[row + 1][col + 1] = this.grid[row + 1][col + 1] + 1;
                if (this.grid[row + 1][col + 1] == 15) {
                    this.grid[row + 1][col + 1] = 10;
                    return;
                }
                return;
        }
    }

    /**
     * x0,y0 give the board's top-left pixel. The first pass paints each cell's black background,
     * then any non-empty block in the style chosen by colorIndex, with an item bitmap on top for
     * codes above 5. The second pass draws the group outline from marks.
     */
    public final void draw(int x0, int y0, Canvas canvas) {
        int i;
        int j;
        float w = this.cellWidth * this.game.app.uiScale;
        float h = this.cellHeight * this.game.app.uiScale;
        for (i = 1; i <= this.cols; i++) {
            for (j = 1; j <= this.rows; j++) {
                float sx = (((float) (i - 1)) * w) + ((float) x0);
                float sy = (((float) (j - 1)) * h) + ((float) y0);
                this.rect.set(sx, sy, sx + w, sy + h);
                canvas.drawRect(this.rect, this.bgPaint);
                if (this.grid[i][j] != -1) {
                    int val = this.grid[i][j];
                    // The block is inset by one pixel on each side so the black background shows
                    // between cells.
                    this.rect.set(1.0f + sx, 1.0f + sy, (sx + w) - 2.0f, (sy + h) - 2.0f);
                    this.fillPaint.setColor(this.game.colors[val % 10]);
                    int use;
                    switch (this.game.colorIndex) {
                        case 0:
                            canvas.drawRect(this.rect, this.fillPaint);
                            break;
                        case 1:
                            canvas.drawCircle(((w / 2.0f) + sx), ((h / 2.0f) + sy), (w / 2.0f), this.fillPaint);
                            break;
                        default:
                            // For styles 2 and up, each style owns five bitmap slots after index
                            // 0, so colorIndex 3 with colour 2 gives (1*5+1)+2 = 8. Item colours 6
                            // to 9 use slot 0.
                            int color = val % 10;
                            if (color > 5) {
                                use = 0;
                            } else {
                                use = (((this.game.colorIndex - 2) * 5) + 1) + color;
                            }
                            canvas.drawBitmap(this.game.app.blockBitmaps[use], this.srcRect, this.rect, null);
                            break;
                    }
                    // Item overlay: codes 6 to 9 map to itemBitmaps 0 to 3, and the cycling codes
                    // 10 to 14 all use 3.
                    if (val > 5) {
                        if (val > 9) {
                            use = 3;
                        } else {
                            use = val - 6;
                        }
                        canvas.drawBitmap(this.game.app.itemBitmaps[use], this.srcRect, this.rect, null);
                    }
                }
            }
        }
        // adj is half the outline bar's thickness: 2 px for the flat styles and 3 px over bitmaps.
        int adj;
        if (this.game.colorIndex < 2) {
            this.fillPaint.setColor(Color.WHITE);
            adj = 2;
        } else {
            this.fillPaint.setColor(-11731200);
            adj = 3;
        }
        // A bar is drawn on each side whose neighbour carries a different mark, so only the
        // group's outer edge is outlined; two marked cells side by side get no bar between them.
        // Neighbours past the playfield fall on marks' border entries, so no index leaves the
        // array.
        for (i = 1; i <= this.cols; i++) {
            for (j = 1; j <= this.rows; j++) {
                float sx = (((float) (i - 1)) * this.cellWidth * this.game.app.uiScale) + ((float) x0);
                float sy = (((float) (j - 1)) * this.cellHeight * this.game.app.uiScale) + ((float) y0);
                if (this.marks[i][j] != -1) {
                    if (this.marks[i - 1][j] != this.marks[i][j]) {
                        this.rect.set(sx - ((float) adj), sy - 1.0f, ((float) adj) + sx, (this.cellHeight * this.game.app.uiScale) + sy + 1.0f);
                        canvas.drawRoundRect(this.rect, 2.0f, 2.0f, this.fillPaint);
                    }
                    if (this.marks[i + 1][j] != this.marks[i][j]) {
                        this.rect.set(((this.cellWidth * this.game.app.uiScale) + sx) - ((float) adj), sy - 1.0f, (this.cellWidth * this.game.app.uiScale) + sx + ((float) adj), (this.cellHeight * this.game.app.uiScale) + sy + 1.0f);
                        canvas.drawRoundRect(this.rect, 2.0f, 2.0f, this.fillPaint);
                    }
                    if (this.marks[i][j - 1] != this.marks[i][j]) {
                        this.rect.set(sx - 1.0f, sy - ((float) adj), (this.cellWidth * this.game.app.uiScale) + sx + 1.0f, ((float) adj) + sy);
                        canvas.drawRoundRect(this.rect, 2.0f, 2.0f, this.fillPaint);
                    }
                    if (this.marks[i][j + 1] != this.marks[i][j]) {
                        this.rect.set(sx - 1.0f, ((this.cellHeight * this.game.app.uiScale) + sy) - ((float) adj), sx + (this.cellWidth * this.game.app.uiScale) + 1.0f, (this.cellHeight * this.game.app.uiScale) + sy + ((float) adj));
                        canvas.drawRoundRect(this.rect, 2.0f, 2.0f, this.fillPaint);
                    }
                }
            }
        }
    }

    /**
     * With clearGrid true the marked cells become empty (-1), as when a group is removed; with
     * false only the highlight goes. Either way marks ends all -1.
     */
    public final void clearMarked(boolean clearGrid) {
        for (int i = 0; i < this.paddedCols; i++) {
            for (int j = 0; j < this.paddedRows; j++) {
                if (this.marks[i][j] != -1) {
                    if (clearGrid) {
                        this.grid[i][j] = -1;
                    }
                    this.marks[i][j] = -1;
                }
            }
        }
    }

    /**
     * For each column, scans from the bottom and pulls the nearest block above into each empty
     * cell, so blocks fall in order. skipped ends as the number of empty cells left at the top,
     * which spawnNew fills with random colours. With addBonus each spawn advances bonusCounter,
     * and the spawn that finds it at 30 becomes a random item 6 to 9 and resets it.
     */
    public final void dropCells(boolean spawnNew, boolean addBonus) {
        for (int i = 1; i <= this.cols; i++) {
            int skipped = 0;
            // Example with 4 rows, top to bottom A,-,B,-: row 4 takes B, row 3 takes A, rows 2 and
            // 1 find nothing above, leaving skipped 2 and the column -,-,A,B.
            for (int j = this.rows; j > 0; j--) {
                if (this.grid[i][j] == -1) {
                    skipped++;
                    for (int k = j - 1; k > 0; k--) {
                        if (this.grid[i][k] != -1) {
                            this.grid[i][j] = this.grid[i][k];
                            this.grid[i][k] = -1;
                            skipped--;
                            break;
                        }
                    }
                }
            }
            if (spawnNew) {
                for (int k = 0; k < skipped; k++) {
                    this.grid[i][k + 1] = this.game.app.randomInRange(0, this.maxColor);
                    if (addBonus) {
                        if (this.bonusCounter == 30) {
                            this.bonusCounter = 0;
                            this.grid[i][k + 1] = this.game.app.randomInRange(6, 9);
                        } else {
                            this.bonusCounter++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies a saved grid back. Where savedMarks holds a colour, both the cell and its mark get
     * that value, so a saved group reappears highlighted with code%10 rather than its saved code.
     * Both arrays must be at least paddedCols by paddedRows.
     */
    public final void restore(int[][] savedGrid, int[][] savedMarks) {
        for (int i = 0; i < this.paddedCols; i++) {
            for (int j = 0; j < this.paddedRows; j++) {
                this.grid[i][j] = savedGrid[i][j];
                this.marks[i][j] = -1;
                if (savedMarks[i][j] != -1) {
                    this.grid[i][j] = savedMarks[i][j];
                    this.marks[i][j] = savedMarks[i][j];
                }
            }
        }
    }

    /**
     * Returns the live array, not a copy, so writes by the caller change the board.
     */
    public final int[][] getGrid() {
        return this.grid;
    }

    /**
     * which 0 reads grid and any other value reads marks; the indexes are unpadded.
     */
    public final int getCell(int which, int col, int row) {
        if (which == 0) {
            return this.grid[col + 1][row + 1];
        }
        return this.marks[col + 1][row + 1];
    }

    /**
     * Returns the live marks array, so writes by the caller change the highlight.
     */
    public final int[][] getMarks() {
        return this.marks;
    }

    /**
     * Each empty column takes the contents of the nearest non-empty column to its right, which is
     * left empty, so columns slide left in order. For example X,-,-,Y: column 2 takes Y, and
     * column 3 then finds nothing to its right, giving X,Y,-,-.
     */
    public final void compactColumns() {
        int emptyColumn;
        int filledColumn;
        for (int i = 1; i <= this.cols; i++) {
            emptyColumn = 1;
            int j = this.rows;
            while (true) {
                if (j <= 0) {
                    break;
                } else if (this.grid[i][j] != -1) {
                    emptyColumn = 0;
                    break;
                } else {
                    j--;
                }
            }
            if (emptyColumn != 0) {
                int i2 = i + 1;
                while (i2 <= this.cols) {
                    filledColumn = 0;
                    int j2 = 1;
                    while (true) {
                        if (j2 > this.rows) {
                            break;
                        } else if (this.grid[i2][j2] != -1) {
                            filledColumn = 1;
                            break;
                        } else {
                            j2++;
                        }
                    }
                    if (filledColumn != 0) {
                        int k = 1;
                        while (k <= this.rows) {
                            this.grid[i][k] = this.grid[i2][k];
                            this.grid[i2][k] = -1;
                            k++;
                        }
                        break;
                    } else {
                        i2++;
                    }
                }
            }
        }
    }

    // Returns 0 when the board is empty, 1 when no move is left, 2 when a move remains.
    public final int evaluateState() {
        // Inside the loop state is a flag that drops to 0 once a matching pair is found; it is
        // mapped to the returned codes after the loop.
        int state = 1;
        int anyCell = 0;
        for (int i = 1; i <= this.cols; i++) {
            for (int j = 1; j <= this.rows; j++) {
                int val = this.grid[i][j] % 10;
                if (val != -1) {
                    anyCell = 1;
                    // The cell's colour (code%10) is compared with its neighbours' raw codes, so a
                    // neighbour holding 10 to 14 does not count. Border -2 and empty -1 never
                    // equal a colour.
                    if (val == this.grid[i - 1][j] || val == this.grid[i + 1][j] || val == this.grid[i][j - 1] || val == this.grid[i][j + 1]) {
                        state = 0;
                        // Setting i to cols makes the outer loop stop right after this break,
                        // leaving both loops at once.
                        i = this.cols;
                        break;
                    }
                }
            }
        }
        if (anyCell == 0) {
            state = 0;
        } else if (state != 0) {
            state = 1;
        } else {
            state = 2;
        }
        return state;
    }
}
