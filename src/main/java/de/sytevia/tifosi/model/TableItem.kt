package de.sytevia.tifosi.model

/** One row of a league table. */
class TableItem(val platz: Int, val team: String, val spiele: Int, val punkte: Int)
