/*
 * Extension helpers for walking a parse tree of Node: preorder traversal that can skip a subtree's
 * children, ancestor chains, child lookup by predicate or element type, and offset containment
 * tests that drive leaf lookup by position.
 */
package ai.grazie.code.insight.psi

import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node

/**
 * Preorder; a node rejected by filtering is still yielded, only its children are skipped.
 */
fun Node.descendants(filtering: (Node) -> Boolean = { true }): Sequence<Node> = sequenceOf(this) + (
    if (filtering(this)) {
        children.asSequence().flatMap { it.descendants(filtering) }
    } else emptySequence()
)

/**
 * Starts at parent, so the receiver is excluded.
 */
fun Node.ancestors(): Sequence<Node> = generateSequence(parent) { it.parent }

fun Node.findFirstChild(cond: (Node) -> Boolean): Node? = children.firstOrNull { cond(it) }

fun Node.findLastChild(cond: (Node) -> Boolean): Node? = children.lastOrNull { cond(it) }

fun Node.findChildren(cond: (Node) -> Boolean): List<Node> = children.filter { cond(it) }

fun Node.findFirstChild(type: Any): Node? = findFirstChild { it.elementType == type }

fun Node.findLastChild(type: Any): Node? = findLastChild { it.elementType == type }

fun Node.findChildren(type: Any): List<Node> = findChildren { it.elementType == type }

/**
 * Same order and filtering rule as descendants, but eager.
 */
fun Node.visitDescendants(filtering: (Node) -> Boolean = { true }, visit: (Node) -> Unit) {
    visit(this)
    if (filtering(this)) {
        children.forEach {
            it.visitDescendants(filtering, visit)
        }
    }
}

// Descends through the first child containing the offset until a leaf is reached
fun Node.findLeaf(offset: Int): Node? = if (children.isNotEmpty()) {
    // Yields null when no child covers the offset.
    children.firstOrNull { offset isInside it }?.findLeaf(offset)
} else {
    takeIf { offset isInside it }
}

val Node.isRoot: Boolean
    get() = parent == null

/**
 * Half-open range: for a node spanning 3 to 7, offset 7 is not inside.
 */
infix fun Int.isInside(node: Node): Boolean =
    node.startOffset <= this && this < node.endOffset

/**
 * Bounds are inclusive, so a node is inside itself.
 */
infix fun Node.isInside(node: Node): Boolean =
    node.startOffset <= startOffset && endOffset <= node.endOffset

/**
 * Tests the receiver before its ancestors; a null receiver gives false.
 */
fun Node?.isInheritorOfAny(elementTypes: TokenSet): Boolean {
    var node = this
    while (node != null) {
        if (node.elementType in elementTypes) {
            return true
        }
        node = node.parent
    }
    return false
}

fun Node.getText(documentText: String): String {
    // substring throws if the offsets fall outside documentText.
    return documentText.substring(startOffset, endOffset)
}
