/*
 * Holds one grid position and a colour for markGroup's flood fill; row is the first grid index and
 * col the second.
 */
package com.obberel.game.samesamekoon;

final class Cell {

    final SameSameKoonGame game;
    public int col;
    public int color;
    public int row;

    public Cell(SameSameKoonGame game, int row, int col, int color) {
        this.game = game;
        this.row = row;
        this.col = col;
        this.color = color;
    }
}
