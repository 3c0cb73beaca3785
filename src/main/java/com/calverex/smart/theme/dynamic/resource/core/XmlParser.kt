/*
 * Builds an in-memory Element tree from the event stream of an XmlPullParser. parse hands off to
 * parseChildren, which walks the events from the parser's current position. For each start tag it
 * creates an Element, fills in its tag and attributes through parseElement, and pushes it onto a
 * stack. Each end tag pops the finished element and appends it to its parent's children array. The
 * outermost element is returned as soon as it closes. Parser and IO errors are printed rather than
 * thrown, and parse then falls back to an empty Element.
 */
package com.calverex.smart.theme.dynamic.resource.core

import com.calverex.smart.theme.dynamic.resource.bean.Attribute
import com.calverex.smart.theme.dynamic.resource.bean.Element
import com.calverex.smart.theme.dynamic.resource.util.Logger
import java.io.IOException
import java.util.Stack
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Pull parser, will use the [XmlPullParser] to parse the xml
 */
object XmlParser {

    /**
     * Parse the xml into element
     *
     * @param xmlPullParser the [XmlPullParser]
     * @return the element
     */
    fun parse(xmlPullParser: XmlPullParser): Element {
        var element = Element()
        // parseChildren yields null when parsing fails or when the document ends before any root
        // element closes, so element stays empty.
        parseChildren(xmlPullParser)?.let { element = it }
        Logger.log("XmlParser THE FINAL DATA-> $element")
        return element
    }

    /**
     * Parse the children tag
     *
     * @param xmlPullParser the [XmlPullParser]
     * @return the element
     */
    private fun parseChildren(xmlPullParser: XmlPullParser): Element? {
        // Holds the currently open elements with the innermost on top, so the stack depth equals
        // the current nesting depth.
        val elementStack = Stack<Element>()
        var eventType = xmlPullParser.eventType
        try {
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    // START_DOCUMENT needs no work, and events such as TEXT have no branch at all,
                    // so text content is never recorded.
                    XmlPullParser.START_DOCUMENT -> {
                    }
                    XmlPullParser.START_TAG -> {
                        Logger.log("XmlParser START_TAG ->  " + xmlPullParser.name)
                        val childElement = Element()
                        parseElement(xmlPullParser, childElement)
                        // Attributes are read before the next call to next(), because the parser
                        // exposes them only while it sits on this START_TAG.
                        elementStack.push(childElement)
                    }
                    XmlPullParser.END_TAG -> {
                        Logger.log("XmlParser END_TAG -> " + xmlPullParser.name)
                        // Every child has already been attached by the time an element's END_TAG
                        // arrives, so the popped element is complete.
                        val element = elementStack.pop()
                        if (!elementStack.empty()) {
                            elementStack.peek()?.let {
                                // children is an array, so each append copies it into a list and
                                // back. For <a><b/><c/></a>, a gets [b] and then [b, c], and a
                                // itself is returned when it closes.
                                val children = it.children.toMutableList()
                                children.add(element)
                                it.children = children.toTypedArray()
                            }
                        } else {
                            // Returns on the first root end tag, so any content after the root is
                            // never read.
                            return element
                        }
                    }
                }
                eventType = xmlPullParser.next()
            }
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Parse the element tag
     *
     * @param xmlPullParser the [XmlPullParser]
     * @param childElement the element
     */
    private fun parseElement(xmlPullParser: XmlPullParser, childElement: Element) {
        val tagName = xmlPullParser.name
        childElement.tag = tagName
        val attributeList = arrayListOf<Attribute>()
        val attributeNum = xmlPullParser.attributeCount
        if (attributeNum > 0) {
            for (i in 0 until attributeNum) {
                val nsp = xmlPullParser.getAttributeNamespace(i)
                val name = xmlPullParser.getAttributeName(i)
                val value = xmlPullParser.getAttributeValue(i)
                val type = xmlPullParser.getAttributeType(i)
                val attribute = Attribute(nsp, name = name, value = value, type = type)
                // Inserting at index i is an append, because i always equals the list's size here,
                // so document order is kept.
                attributeList.add(i, attribute)
            }
        }
        // An element with no attributes gets an empty array rather than null.
        childElement.attributes = attributeList.toTypedArray()
    }

}
