// Stand-in for iText's IEventHandler: called by PdfDocument for each event it was added for.
package com.itextpdf.kernel.events;

public interface IEventHandler {
    void handleEvent(Event event);
}
