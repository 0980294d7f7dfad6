// Stand-in for the outside parser library's TokenSet: a set of element types with only the members this library calls.
package fleet.com.intellij.psi.tree

class TokenSet(vararg elementTypes: Any) {
    private val elementTypes = elementTypes.toSet()

    operator fun contains(elementType: Any): Boolean = elementType in elementTypes
}
