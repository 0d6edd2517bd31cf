package com.valredor.webservices.utils;

import java.io.IOException;
import java.io.Writer;
import java.util.Stack;

/**
 * This class provides support for writing XML file and tags
 */

public class XmlDocumentWriter {

    /**
     * This is set only by the Writer constructor. This class never flushes or closes it.
     */
    private Writer _out;

  /**
   * Constructor
   */
  public XmlDocumentWriter() {
    }

  /**
   * Constructor with the file handle
   * @param out
   */
  public XmlDocumentWriter( Writer out  ) {
            _out = out;
    }

  /** This field is used to hold opening element tags for XML */
  private Stack _elementStack = new Stack();

    /** This flag is true if a begin tag was written but not complete */
    private boolean _beginTagOpen = false;

    /**
     * Write out a begin tag for the specified element name.
     */
    public XmlDocumentWriter openElement(String element) throws IOException
    {
        // Any pending parent tag gets its '>' before the child's '<' is written.
        closeBeginTag();
        _elementStack.push(element);
        openBeginTag();
        return this;
    }

    public XmlDocumentWriter openElementSchema(String element) throws IOException
    {
        closeBeginTag();
        // The literal "element" is pushed, so closeElement writes </element> whatever name is
        // given. openElementSchema("Order") gives <element name="Order"/> if nothing is added.
        _elementStack.push("element");
        openBeginTagSchema(element, false);
        return this;
    }

    /**
     * Write out the begin tag for the specified element.
     */

    private void openBeginTagSchema(String name, boolean isComplexType) throws IOException
    {
        writeIndent(1);
        if(isComplexType)
            _out.write("complexType type=");
        else
            _out.write("<"+"element name=");
        _out.write('\"');
        _out.write(escape(name));
        _out.write('\"');
        // The tag is left without '>' so attributes can still be appended.
        _beginTagOpen = true;
    }

    public void writeIndent( int numTab) throws IOException {
        for (int i=0; i < numTab; i++)
            _out.write('\t');
    }

    private void openBeginTag() throws IOException {
        _out.write("<");
        _out.write((String) _elementStack.peek());
        _beginTagOpen = true;
    }

    /** This function is used to print '>' for completion of Tag Element
     * @throws IOException  throws Exception if the file stream is closed
     */
    public void closeBeginTag() throws IOException
    {
        if (!_beginTagOpen) return;
        _out.write('>');
        _beginTagOpen = false;
    }

    /** This function is used to close the declaration in xml version="1.0"?> tag
     * @throws IOException  throws Exception if the file stream is closed
     */
    public void closeVersionTag() throws IOException
    {
        // This shares the pending flag with ordinary tags and does not pop the stack.
        if (!_beginTagOpen) return;
        _out.write("?>");
        _beginTagOpen = false;
    }

    /**
     * Write out an end tag for the current element.
     */
    public XmlDocumentWriter closeElement() throws IOException
    {

        // An element with no content is closed as "<x/>".
        if (_beginTagOpen) {
            _out.write("/>"); //conventional for tags that have only attributes w/o children
            _beginTagOpen = false;
        } else {
            _out.write("</" + _elementStack.peek() + ">");
        }

        // java.util.Stack throws EmptyStackException here if there is no open element.
        _elementStack.pop();
        return this;
    }

    /** This function writes an attribute into the currently open begin tag
     * @throws IOException  throws Exception if the file stream is closed
     */
    public XmlDocumentWriter addElementAttribute( String attrName, String attrValue ) throws IOException
    {
        if (!_beginTagOpen) {
        }
        // Only valid while a begin tag is pending, otherwise the text lands in element content.
        // The name is written unescaped.
        _out.write(" " + attrName + "=\"" + escape(attrValue) + "\"" );

        return this;
    }


    /**
     * Write out some simple text content.
     */
    public XmlDocumentWriter addText(String text) throws IOException
    {
        closeBeginTag();
        _out.write( escape(text) );
        return this;

    }

    /**
     * Replaces the characters that XML reserves with their entities
     */
    private static String escape(String value)
    {
        // "&" is replaced first so the entities made by later replacements are not escaped twice.
        // "a<b & \"c\"" becomes "a&lt;b &amp; &quot;c&quot;". A null value is written as "null".
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Write a newline
     */

    public XmlDocumentWriter addNewLine() throws IOException
    {
        // This always writes '\n', not the platform separator.
        _out.write('\n');
        return this;
    }
}
