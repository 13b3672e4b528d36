/*
 * Runs one round of a board where groups of like cells are removed. update() advances a phase
 * number stored on the game activity, onTouchEvent() acts only while that phase is 2, and onDraw()
 * paints the board and an info panel. A first tap marks a group of two or more cells, and a second
 * tap inside it removes the group, adds points and starts an 8-tick drop animation (phase 1),
 * after which the board is evaluated. Before each removal the board is copied into savedBoard so
 * that phase 3 can undo it. End phases 4 to 6 update records and achievement counters, save
 * options, show a dialog on the UI thread, and then park in phase 7.
 */
package com.obberel.game.samesamekoon;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

final class GameBoardScene extends GameSurfaceView
{
    final SameSameKoonGame game;
    /**
     * True after a first tap has marked a group of two or more cells; the next tap on that group
     * removes it instead of marking again.
     */
    private boolean selecting;
    private boolean undoUsed;
    private int boardX;
    private int boardY;
    /**
     * Board size in unscaled units; with 30-unit cells this gives the 10 columns by 13 rows that
     * onTouchEvent checks.
     */
    private int boardWidth;
    private int boardHeight;
    Board board;
    private Board savedBoard;
    /**
     * Seconds left in mission mode; in other modes a budget that starts at 130 and drops by the
     * size of each removed group.
     */
    private int timeLeft;
    private int score;
    /**
     * Points from the last removal, kept so that undo can subtract them.
     */
    private int bonus;
    private int matchCount;
    private int maxMatch;
    /**
     * Size of the last removed group; undo adds it back to timeLeft and shows it again as
     * matchCount.
     */
    private int pendingMatch;
    /**
     * Countdown for the phase 1 drop animation: set to 8 on removal, cells drop at 4 and the board
     * is evaluated at 0.
     */
    private int animTicks;
    private int panelX;
    private int panelY;
    private int matchOffsetX;
    private int timeOffsetX;
    private int scoreOffsetX;
    private int offsetY;
    private long startTime;
    private long timeLeftMs;
    GameBoardScene(SameSameKoonGame client, Context context)
    {
        super(client.app, context);
        game = client;
        boardWidth = 300;
        boardHeight = 390;
        // Offsets are in scaled units: the 150 half-width centers the 300-wide board on centerX,
        // so uiScale 2 puts its left edge 300 px left of center.
        boardX = centerX - (int)(150 * game.app.uiScale);
        boardY = centerY - (int)(213 * game.app.uiScale);
        panelX = centerX - (int)(160 * game.app.uiScale);
        // The info panel sits 5 scaled units below the board's bottom edge.
        panelY = (int)(boardY + (boardHeight + 5) * game.app.uiScale);
        matchOffsetX = (int)(50 * game.app.uiScale);
        timeOffsetX = (int)(146 * game.app.uiScale);
        scoreOffsetX = (int)(230 * game.app.uiScale);
        offsetY = (int)(10 * game.app.uiScale);
    }

    /**
     * Raises achievement counters 5 to 7 from the remaining timeLeft, capping each count at its
     * target and setting the earned flag when the target is reached; timeLeft 0 counts toward both
     * star5 and star6, since 0 is also at most 7.
     */
    private void updateStats()
    {
        // rounds finished with no time left
        if(timeLeft == 0)
        {
            game.app.star5Count++;
            if(game.app.star5Count >= 100)
            {
                game.app.star5Count = 100;
                game.app.star5Earned = true;
            }
        }

        // rounds finished with little time left
        if(timeLeft <= 7)
        {
            game.app.star6Count++;
            if(game.app.star6Count >= 300)
            {
                game.app.star6Count = 300;
                game.app.star6Earned = true;
            }
        }

        // rounds finished with much time left
        if (timeLeft >= 45)
        {
            game.app.star7Count++;
            if(game.app.star7Count >= 150)
            {
                game.app.star7Count = 150;
                game.app.star7Earned = true;
            }
        }
    }

    @Override
    public void update()
    {
        int i;
        int state;

        switch(game.phase)
        {
            case 0:
                // shapeSet 10 picks a random color index through randomInRange(0, 9); any other
                // value is used as it is.
                game.colorIndex = game.app.shapeSet == 10 ? game.app.randomInRange(0, 9) : game.app.shapeSet;
                game.app.playSound(game.app.startSoundId);

                // generate game board
                board = new Board(game, boardWidth, boardHeight);

                if(game.app.gameMode == 1 || (game.app.gameMode == 2 && game.app.itemInTime))
                {
                    // Item rounds, and mission rounds with itemInTime, seed six item cells: three
                    // of type 9 and one each of types 7, 8 and 6.
                    board.placeCell(9);
                    board.placeCell(9);
                    board.placeCell(9);
                    board.placeCell(7);
                    board.placeCell(8);
                    board.placeCell(6);
                }

                // savedBoard starts as a copy of the new board, so an undo before any removal
                // restores the starting layout.
                savedBoard = new Board(game, boardWidth, boardHeight);
                savedBoard.restore(board.getGrid(), board.getMarks());

                // initialize game status
                selecting = false;
                undoUsed = false;
                animTicks = 0;
                score = 0;
                bonus = 0;
                maxMatch = 0;

                // start countdown timer for 'Mission Mode'
                if(game.app.gameMode == 2)
                {
                    startTime = SystemClock.elapsedRealtime();
                    // Mission rounds count 61 seconds of wall time from startTime; phase 2
                    // recomputes timeLeft from it on each update.
                    timeLeft = 61;
                }
                else
                    timeLeft = 130;

                game.phase = 2;
                break;

            case 1:
                // After a removal animTicks is 8: updates decrement it down to 4, the fifth update
                // drops cells, and the ninth, at 0, compacts columns and evaluates the board.
                if(animTicks == 4)
                {
                    // animation of dropping cells
                    board.dropCells(game.app.gameMode == 2, game.app.itemInTime);
                    --animTicks;
                    break;
                }
                else if(animTicks == 0)
                {
                    board.compactColumns();
                    // State 0 means the board is cleared and earns a 10000 bonus, 1 ends the round
                    // as game over with undo hidden, and any other value resumes play with undo
                    // shown.
                    state = board.evaluateState();
                    if(state == 0)
                    {
                        score += 10000;
                        game.phase = 4;
                    }
                    else if(state == 1)
                    {
                        game.undoVisible = false;
                        game.phase = 5;
                    }
                    else
                    {
                        game.undoVisible = true;
                        game.phase = 2;
                    }
                    break;
                }
                else
                {
                    --animTicks;
                    break;
                }

            case 2:
                // countdown for mission mode
                if(game.app.gameMode == 2)
                {
                    // Remaining ms is 61000 minus the elapsed time; for example, 2500 ms elapsed
                    // gives 58500 ms and timeLeft 58. At or below 0 the round ends in phase 6.
                    timeLeftMs = startTime - SystemClock.elapsedRealtime() + 61000;
                    timeLeft = (int)(timeLeftMs / 1000);
                    if(timeLeftMs <= 0)
                    {
                        timeLeftMs = 0;
                        game.phase = 6;
                    }
                }
                break;

            // Undo takes back the last bonus, returns spent time outside mission mode and shows
            // the undone match size. undoUsed records that undo was used.
            case 3:
                game.app.playSound(game.app.undoSoundId);
                // Drops the current marks, then restores the grid and marks saved just before the
                // last removal.
                board.clearMarked(false);
                board.restore(savedBoard.getGrid(), savedBoard.getMarks());
                score -= bonus;
                if(game.app.gameMode != 2)
                    timeLeft += pendingMatch;
                matchCount = pendingMatch;
                undoUsed = true;
                game.phase = 2;
                break;

            case 4:
            case 5:
            case 6:
                // The lifetime round count is capped at 99999999, the largest 8-digit value.
                game.app.totalRounds++;
                if(game.app.totalRounds > 99999999)
                    game.app.totalRounds = 99999999;

                // achievements for the number of rounds played
                if(game.app.totalRounds >= 300)
                    game.app.star1Earned = true;
                if(game.app.totalRounds >= 1000)
                    game.app.star2Earned = true;
                if(game.app.totalRounds >= 5000)
                    game.app.star3Earned = true;
                if(game.app.totalRounds >= 10000)
                    game.app.star4Earned = true;

                // The score gets the same 8-digit cap, matching the 8 digits onDraw gives it.
                if(score > 99999999)
                    score = 99999999;

                // gameMode picks the mode's records: 0 classic, 1 item, 2 mission. Mission
                // rounds skip updateStats.
                if(game.app.gameMode == 0)
                {
                    if(score > game.app.classicToday)
                        game.app.classicToday = score;
                    if(score > game.app.classicBest)
                        game.app.classicBest = score;

                    updateStats();
                }
                else if(game.app.gameMode == 1)
                {
                    if(score > game.app.itemToday)
                        game.app.itemToday = score;
                    if(score > game.app.itemBest)
                        game.app.itemBest = score;

                    updateStats();
                }
                else if(game.app.gameMode == 2)
                {
                    if(score > game.app.missionToday)
                        game.app.missionToday = score;
                    if(score > game.app.missionBest)
                        game.app.missionBest = score;
                }

                // largestPick keeps the biggest group removed in any round.
                if(game.app.largestPick < maxMatch)
                    game.app.largestPick = maxMatch;

                // rounds finished without undo
                if(!undoUsed)
                {
                    game.app.star8Count++;
                    if(game.app.star8Count >= 500)
                    {
                        game.app.star8Count = 500;
                        game.app.star8Earned = true;
                    }
                }

                // rounds with a large pick
                if(maxMatch >= 30)
                {
                    game.app.star9Count++;
                    if(game.app.star9Count >= 150)
                    {
                        game.app.star9Count = 150;
                        game.app.star9Earned = true;
                    }
                }

                // starEarned is recomputed as the number of the nine earned flags that are set;
                // for example, it is 3 when star1, star2 and star8 are earned.
                i = game.app.star1Earned ? 1 : 0;
                if(game.app.star2Earned)
                    ++i;
                if(game.app.star3Earned)
                    ++i;
                if(game.app.star4Earned)
                    ++i;
                if(game.app.star5Earned)
                    ++i;
                if(game.app.star6Earned)
                    ++i;
                if(game.app.star7Earned)
                    ++i;
                if(game.app.star8Earned)
                    ++i;
                if(game.app.star9Earned)
                    ++i;

                game.app.starEarned = i;

                // Records and achievements are saved before the dialog appears.
                game.app.saveOptions();
                game.app.playSound(game.app.clearSoundId);

                AlertDialog.Builder builder = new AlertDialog.Builder(game);
                builder.setTitle(R.string.dialogTitleGameOver);
                // Phase 5 and any unexpected phase share the game-over message.
                switch(game.phase)
                {
                    default:
                    case 5:
                        builder.setMessage(R.string.dialogMsgGameOver);
                        break;

                    case 4:
                        builder.setMessage(R.string.dialogMsgRoundClear);
                        break;

                    case 6:
                        builder.setMessage(R.string.dialogMsgTimeOver);
                        break;
                }

                builder.setPositiveButton(R.string.buttonNewGame, new NewGameListener(this));
                builder.setNegativeButton(R.string.buttonExit, new ExitListener(this));
                builder.create();

                // Dialogs must be shown on the UI thread, so the builder is handed to a task
                // posted with runOnUiThread.
                game.runOnUiThread(new RoundEndDialogTask(this, builder));

                // Phase 7 falls to the default branch and idles until NewGameListener sets the
                // phase back to 0.
                game.phase = 7;
                break;

            default:
                break;
        }
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        // Repaints the whole frame each time: black background, the board at its offset, then the
        // panel with match count and time as 3-digit numbers and score as 8 digits.
        canvas.drawColor(Color.BLACK);

        board.draw(boardX, boardY, canvas);
        canvas.drawBitmap(game.app.infoTextBitmap, panelX, panelY, null);
        game.app.drawNumber(canvas, matchCount, panelX + matchOffsetX, panelY + offsetY, 3);
        game.app.drawNumber(canvas, timeLeft, panelX + timeOffsetX, panelY + offsetY, 3);
        game.app.drawNumber(canvas, score, panelX + scoreOffsetX, panelY + offsetY, 8);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {

        // Touches outside phase 2 are consumed but ignored, so input during the animation, an undo
        // or the end dialog has no effect.
        if(game.phase != 2)
            return true;

        // Pixel offsets map to cells of 30 scaled units; for example, with uiScale 2 a touch 75 px
        // right of boardX gives column 75 / 60 = 1.
        int x = (int)((e.getX() - boardX) / (30 * game.app.uiScale));
        int y = (int)((e.getY() - boardY) / (30 * game.app.uiScale));
        switch(e.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                if(x < 0 || x >= 10 || y < 0 || y >= 13)
                    break;

                // Layer 0 holds the cell type; -1 is an empty cell, and tapping one cancels any
                // selection.
                int type = board.getCell(0, x, y);
                switch(type)
                {
                    case -1:
                        matchCount = 0;
                        board.clearMarked(false);
                        selecting = false;
                        break;

                    // item cells
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        matchCount = 0;
                        game.app.playSound(game.app.clickSoundId);
                        board.clearMarked(false);
                        // Item cells act on a single tap and cancel any pending selection.
                        board.applyItem(type, x, y);
                        selecting = false;
                        break;

                    default:
                        if(selecting)   // not to select but to confirm matched cells
                        {
                            if(type == board.getCell(1, x, y))  // matched cells are marked with 1
                            {
                                game.app.playSound(game.app.matchSoundId);

                                selecting = false;
                                // The board is saved before the group is cleared, so undo brings
                                // back the state from before the removal, marks included.
                                savedBoard.restore(board.getGrid(), board.getMarks());
                                board.clearMarked(true);
                                // Score grows with the square of the group size: 5 cells give 5 *
                                // 5 * 100 = 2500.
                                bonus = matchCount * matchCount * 100;
                                score += bonus;

                                // Outside mission mode the removed cells are also taken from
                                // timeLeft.
                                if(game.app.gameMode != 2)
                                    timeLeft -= matchCount;

                                pendingMatch = matchCount;

                                if(maxMatch < matchCount)
                                    maxMatch = matchCount;
                                matchCount = 0;
                                // Phase 1 now runs the drop animation; matchCount was reset so the
                                // panel shows 0 until the next pick.
                                animTicks = 8;
                                game.phase = 1;
                                break;
                            }
                            else
                            {
                                // A tap outside the marked group marks the new group instead, and
                                // a single cell ends the selection.
                                matchCount = board.markGroup(x, y);
                                if(matchCount > 1)  // check how many cells are same color or shape
                                    game.app.playSound(game.app.clickSoundId);
                                else
                                {
                                    selecting = false;  // not matched
                                    matchCount = 0;
                                }
                                break;
                            }
                        }

                        // On a first tap, a group of at least two like cells starts a selection,
                        // while a lone cell does nothing.
                        matchCount = board.markGroup(x, y);
                        if(matchCount > 1)
                        {
                            game.app.playSound(game.app.clickSoundId);
                            selecting = true;
                            break;
                        }
                        matchCount = 0;
                        break;
                }
                break;
        }

        return true;
    }
}
