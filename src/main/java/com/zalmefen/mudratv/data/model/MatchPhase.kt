/*
 * Tournament stage constants, each carrying a readable label from Group Stage to Final.
 */
package com.zalmefen.mudratv.data.model

enum class MatchPhase(val label: String) {
    GROUP ("Group Stage"),
    R32   ("Round of 32"),
    R16   ("Round of 16"),
    QF    ("Quarter-finals"),
    SF    ("Semi-finals"),
    THIRD ("Third Place"),
    FINAL ("Final"),
    KNOCKOUT("Knockout")
}
