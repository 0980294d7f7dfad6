// Stand-in for the outside parser library's Node: a syntax tree node with only the members this library calls.
package fleet.com.jetbrains.lang.parsing.builder

class Node(val elementType: Any, val startOffset: Int, val endOffset: Int, val children: List<Node> = emptyList()) {
    var parent: Node? = null
        private set

    init {
        children.forEach { it.parent = this }
    }
}
