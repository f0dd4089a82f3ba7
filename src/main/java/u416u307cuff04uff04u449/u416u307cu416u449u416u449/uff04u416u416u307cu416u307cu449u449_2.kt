package u416u307cuff04uff04u449.u416u307cu416u449u416u449

/** The side of the square that fits a width and a height: the smaller of the two. */
object uff04u416u416u307cu416u307cu449u449_2 {
    fun `ぼЖЖщЖ＄`(width: Int, height: Int): Int = minOf(width, height)
}
