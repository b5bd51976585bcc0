package com.zendevia.gql

/**
 * Builds the text of a GraphQL selection. In a selection, [field] selects a field (with the fields
 * its block selects), [fragment] a field with the selection of a fragment, and [mutation] a field
 * with arguments. Inside [union], [field] and [fragment] select the fields of one type of the union
 * (`... on Type { }`), and the union's `__typename` is selected as well.
 */
open class GqlField internal constructor(private val onType: Boolean = false) {
    private val selections = mutableListOf<String>()

    fun field(name: String) {
        selections += name
    }

    fun field(name: String, block: GqlField.() -> Unit) = select(name, GqlField().apply(block))

    fun fragment(name: String, fragment: GqlField) = select(name, fragment)

    fun mutation(name: String, parameters: List<GqlParameterType>, block: GqlMutation.() -> Unit) =
        select(name + parameters.text(), GqlField().apply(block))

    fun mutation(name: String, parameters: List<GqlParameterType>, fragment: GqlField) = select(name + parameters.text(), fragment)

    fun union(block: GqlMutation.() -> Unit) {
        val union = GqlField(onType = true).apply(block)
        selections += "__typename"
        selections += union.selections
    }

    fun includeIf(condition: Boolean, block: GqlField.() -> Unit) {
        if (condition) block()
    }

    private fun select(name: String, selection: GqlField) {
        selections += (if (onType) "... on " else "") + name + " " + selection.build()
    }

    /** The selection's text: `{ a b { c } }`. */
    fun build(): String = selections.joinToString(" ", "{ ", " }")

    override fun toString() = build()
}

/** The selection a union's types or a field's arguments are given in: the same builder. */
typealias GqlMutation = GqlField

/** The root of a query: its fields, usually a [GqlField.mutation] with the feed's arguments. */
typealias GqlQuery = GqlField

fun gqlFragment(block: GqlField.() -> Unit): GqlField = GqlField().apply(block)

/** A query's text: `query { ... }`. */
fun gqlQuery(block: GqlQuery.() -> Unit): String = "query " + GqlField().apply(block).build()

/** An argument of a field, written as GraphQL literal. */
sealed class GqlParameterType(val name: kotlin.String) {
    abstract val literal: kotlin.String

    class String(name: kotlin.String, val value: kotlin.String) : GqlParameterType(name) {
        override val literal get() = value.quoted()
    }

    class Int(name: kotlin.String, val value: kotlin.Int) : GqlParameterType(name) {
        override val literal get() = value.toString()
    }

    class Double(name: kotlin.String, val value: kotlin.Double) : GqlParameterType(name) {
        override val literal get() = value.toString()
    }

    class Float(name: kotlin.String, val value: kotlin.Float) : GqlParameterType(name) {
        override val literal get() = value.toString()
    }

    class Boolean(name: kotlin.String, val value: kotlin.Boolean) : GqlParameterType(name) {
        override val literal get() = value.toString()
    }

    class Enum(name: kotlin.String, val value: kotlin.Enum<*>) : GqlParameterType(name) {
        override val literal get() = value.name
    }

    class ListParam(name: kotlin.String, val value: List<*>) : GqlParameterType(name) {
        override val literal get() = value.joinToString(", ", "[", "]") { if (it is kotlin.String) it.quoted() else it.toString() }
    }

    /** An input object whose fields are lists, e.g. `{size: ["s", "m"]}`. */
    class MapParam(name: kotlin.String, val value: List<ListParam>) : GqlParameterType(name) {
        override val literal get() = value.joinToString(", ", "{", "}") { "${it.name}: ${it.literal}" }
    }
}

fun gqlParamOf(vararg parameters: GqlParameterType): List<GqlParameterType> = parameters.toList()

private fun List<GqlParameterType>.text() = if (isEmpty()) "" else joinToString(", ", "(", ")") { "${it.name}: ${it.literal}" }

private fun String.quoted() = "\"" + replace("\\", "\\\\").replace("\"", "\\\"") + "\""
