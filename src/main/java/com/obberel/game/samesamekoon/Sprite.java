/*
 * An empty Cloneable type; SpriteManager keeps an array of it.
 */
package com.obberel.game.samesamekoon;

public final class Sprite implements Cloneable
{
}
