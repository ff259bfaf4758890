package de.sytevia.tifosi.model

/**
 * One match of a season's feed. datum is "dd.MM.yyyy HH:mm"; ergebnis is "-:-" until the match
 * is played.
 */
class MatchItem(val datum: String, val heim: String, val gast: String, val ergebnis: String, val ticker: String)
