/*
 * Renders query-plan value objects as text using the visitor pattern. Each visite overload stores
 * its rendering in result, and the caller reads it with getResult after calling accept. Scalar
 * values use their own toString. Registers and arrays recurse by calling accept on their children
 * with this same visitor, then copy result out straight away, because every nested visit
 * overwrites it. The indent field is shared state: it grows by one tab for each register level and
 * is restored on the way back out.
 */
package com.sollalia.vdb.vdbinterface.common.clientResult.vo.descriptions.queryplan.visitor;

import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitor;
import com.sollalia.vdb.vdbinterface.common.clientResult.action.sentences.ValueVOVisitorException;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ArrayVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.BlobVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.BooleanVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DateVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DecimalVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.DoubleVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.EnumeratedVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.FloatVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.IntVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.LongVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.MoneyVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.RegisterVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.TextVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.ValueVO;
import com.sollalia.vdb.vdbinterface.common.clientResult.vo.sentences.XmlVO;

import java.util.List;
import java.util.Map;

public class PrinterValueVOVisitor implements ValueVOVisitor {

    /**
     * Holds only the output of the most recent visit, and is null until the first visite call.
     */
    private String result;
    /**
     * Prefix for the current nesting depth. The constructor sets the base level, and register
     * contents print one tab deeper than it.
     */
    private String indent;

    public PrinterValueVOVisitor(String indent) {
	this.indent = indent;
    }

    public String getResult() {
	return result;
    }

    @Override
    public void visite(BlobVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(BooleanVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(DateVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(DoubleVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(DecimalVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(EnumeratedVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(FloatVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(IntVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(LongVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(MoneyVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(TextVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(XmlVO objeto) {
	result = objeto.toString();
    }

    @Override
    public void visite(RegisterVO objeto) throws ValueVOVisitorException {
	StringBuilder sb = new StringBuilder();
	// Saved so the tab added below is undone after the children are printed. Without this, sibling
	// registers after the first would drift one level deeper each time.
	String oldIndent = indent;
	indent += "\t";
	sb.append("\n").append(indent).append("{");
	int i = 0;
	// Index of the last entry, so a newline goes between entries but not after the final one. For
	// example, from indent "" with entries a=1 and b=2 the output is "\n\t{ a = 1\n\t  b = 2}".
	int ultima = objeto.getValues().size() - 1;
	for (Object element : objeto.getValues().entrySet()) {
	    Map.Entry entry = (Map.Entry) element;
	    ValueVO value = (ValueVO) entry.getValue();
	    // Null values print nothing, but i still advances, so positions count every map entry and
	    // not just the printed ones.
	    if (value != null) {
		if (i > 0) {
		    sb.append(indent).append(" ");
		}
		sb.append(" ").append((String) entry.getKey()).append(" = ");
		// The recursive visit overwrites result, so it is read back on the next line before any
		// other visit can run.
		value.accept(this);
		sb.append(getResult());

		if (i < ultima) {
		    sb.append("\n");
		}
	    }
	    i++;
	}
	sb.append("}");
	indent = oldIndent;
	result = sb.toString();
    }

    @Override
    public void visite(ArrayVO objeto) throws ValueVOVisitorException {
	StringBuilder sb = new StringBuilder();
	sb.append("[");
        List registros = objeto.getValues();
        if (!registros.isEmpty()) {
            int i = 0;
            int ultima = registros.size() - 1;
            for (Object element : registros) {
                // Every element must be a RegisterVO, and any other type fails this cast with
                // ClassCastException.
                RegisterVO value = (RegisterVO)element;
        	if (value != null) {
        	    value.accept(this);
            	sb.append(getResult());
        	    if (i < ultima) {
        		sb.append(",");
        	    }
        	}
                i++;
            }
            // Only a non-empty array gets a closing line at the current indent, so an empty list
            // prints "[]". Each register already starts with a newline and one extra tab, so two
            // registers at indent "" give "[\n\t{...},\n\t{...}\n]".
            sb.append("\n").append(indent);
        }
	sb.append("]");
	result = sb.toString();
    }
}
