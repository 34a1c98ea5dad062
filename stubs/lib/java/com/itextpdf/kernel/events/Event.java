// Stand-in for iText's Event: base of the events passed to an IEventHandler.
package com.itextpdf.kernel.events;

public class Event {
}
