/*
 * Tests the tree helpers on a small fixed tree: a file node holding one declaration, whose keyword
 * spans 0..3 and whose identifiers span 4..5 and 8..9, leaving gaps between children. The stub
 * Node constructor sets each child's parent, so upward walks work without a parser.
 */
package ai.grazie.code.insight.psi

import fleet.com.intellij.psi.tree.TokenSet
import fleet.com.jetbrains.lang.parsing.builder.Node
import kotlin.test.*

class UtilsTest {
    private val kw = Node("KW", 0, 3)
    private val x = Node("ID", 4, 5)
    private val y = Node("ID", 8, 9)
    private val decl = Node("DECL", 0, 9, listOf(kw, x, y))
    private val root = Node("FILE", 0, 9, listOf(decl))

    // Collects visits into a list in call order, so the callback walk can be compared with the
    // sequence walk.
    private fun visited(filtering: (Node) -> Boolean) =
        mutableListOf<Node>().also { root.visitDescendants(filtering, it::add) }

    @Test
    fun walksDownInPreOrderAndFilterStopsOnlyDescent() {
        assertEquals(listOf(root, decl, kw, x, y), root.descendants().toList())
        assertEquals(listOf(root, decl, kw, x, y), visited { true })
        // decl is still yielded although the filter rejects it; only its children are skipped.
        assertEquals(listOf(root, decl), root.descendants { it !== decl }.toList())
        assertEquals(listOf(root, decl), visited { it !== decl })
    }

    @Test
    fun walksUp() {
        assertEquals(listOf(decl, root), y.ancestors().toList())
        assertTrue(root.isRoot)
        assertFalse(y.isRoot)
    }

    @Test
    fun findsChildren() {
        assertSame(x, decl.findFirstChild { it.startOffset > 0 })
        assertSame(kw, decl.findLastChild { it.elementType == "KW" })
        assertEquals(listOf(x, y), decl.findChildren { it.endOffset > 3 })
        assertSame(x, decl.findFirstChild("ID"))
        assertSame(y, decl.findLastChild("ID"))
        assertEquals(listOf(x, y), decl.findChildren("ID"))
    }

    @Test
    fun findsLeafAndNullAtEndOrGap() {
        assertSame(x, root.findLeaf(4))
        // Offset 9 equals the root's exclusive end, so no leaf matches.
        assertNull(root.findLeaf(9))
        // Offset 6 falls in the gap between x (4..5) and y (8..9).
        assertNull(root.findLeaf(6))
    }

    @Test
    fun containment() {
        assertTrue(4 isInside x)
        assertFalse(5 isInside x)
        assertTrue(x isInside decl)
    }

    @Test
    fun inheritorChecksNodeThenAncestors() {
        assertTrue(x.isInheritorOfAny(TokenSet("ID")))
        assertTrue(x.isInheritorOfAny(TokenSet("DECL")))
        assertFalse(x.isInheritorOfAny(TokenSet("NUM")))
        assertFalse((null as Node?).isInheritorOfAny(TokenSet("ID")))
    }

    @Test
    fun cutsText() {
        assertEquals("x", x.getText("val x = y"))
        // y spans 8..9, but the text has length 3, so substring throws.
        assertFailsWith<IndexOutOfBoundsException> { y.getText("val") }
    }
}
