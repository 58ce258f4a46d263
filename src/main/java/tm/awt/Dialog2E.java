package tm.awt;

import java.awt.Component;
import java.awt.Event;

import tm.std.EventFilter;
import tm.std.EventHandler;

/**
Диалог.
События, не обработанные диалогом и не задержанные фильтром
({@link EventFilter#filter(Event)} выдает <code>false</code>),
отступаются {@link #handlerParent хендлеру} или {@link #componentParent родительскому компоненту}.
@see EventFilter
@see ActionFilter
*/

public class Dialog2E extends Dialog2 {
	/**
	 * The filter is never null once the constructor has run: setFilter replaces null with an
	 * ActionFilter, and postEvent calls it without a check.
	 */
	private static final String CL="Dialog2E";
	
	protected EventHandler handlerParent;
	protected EventFilter eventFilter;
	
	/**
  	Конструктор с указанием фильтра событий для их перехвата.
  	Когда фильтр выдает <code>false</code>,
  	событие отступается дальше, если оно не обработано.
	@param compoParent отступить выбранные события этому компоненту
	@param eventHandlerParent отступить выбранные события этому хендлеру
	@param filter определяет отборку процессируемых/пропускаемых событий
	@param modal смотреть {@link Dialog2}
	*/
	public Dialog2E(Component compoParent, EventHandler eventHandlerParent, EventFilter filter, boolean modal) {
		super(compoParent,modal);
		
		handlerParent = eventHandlerParent;
		setFilter(filter);
	}

	/**
	@param compoParent отступить выбранные события этому компоненту
	@param filter определяет отборку пропускаемых событий 
	@param modal смотреть {@link Dialog2}
	@see #Dialog2E(Component,boolean)
	@see #Dialog2E(Component,EventHandler,boolean)
	*/
	public Dialog2E(Component compoParent, EventFilter filter, boolean modal) {
		this(compoParent,(EventHandler)null,filter,modal);
	}
	/**
	@param compoParent отступить выбранные события этому компоненту
	@param modal смотреть {@link Dialog2}
	@see #Dialog2E(Component,EventFilter,boolean)
	@see #Dialog2E(Component,EventHandler,boolean)
	*/
	public Dialog2E(Component compoParent, boolean modal) {
		this(compoParent,(EventHandler)null,(EventFilter)null,modal);
	}
	/**
	@param compoParent родительский компонент
	@param eventHandlerParent отступить выбранные события этому хендлеру
	@param modal смотреть {@link Dialog2}
	@see #Dialog2E(Component,EventFilter,boolean)
	@see #Dialog2E(Component,boolean)
	*/
	public Dialog2E(Component compoParent, EventHandler eventHandlerParent, boolean modal) {
		this(compoParent,eventHandlerParent,null,modal);
	}

	/**
	<code><b>null</b></code>-фильтр замещается фильтром по умолчанию ({@link ActionFilter#ActionFilter()}).
	*/
	public void setFilter(EventFilter eventFiltur) {
		if (eventFiltur == null)
			eventFiltur = new ActionFilter();
		eventFilter = eventFiltur;
	}
	
	/**
	 * The dialog's own hierarchy sees the event first. Only an unconsumed event that the filter
	 * does not hold back is forwarded. If the filter returns true, this returns false.
	 */
	public boolean postEvent(Event event) {
 		// сначала обработка текущего эвента по иерархии диалога
		if (super.postEvent(event))
			return true;
			
		// чтоб не обрабатывать самим, передаем дальше (componentParent'у/handlerParent'y),
		// если фильтр не задерживает такой эвент
		if (!eventFilter.filter(event)) {
			// A non-null handlerParent takes precedence. componentParent gets the event only when
			// no handler was given.
			if (handlerParent != null)
				handlerParent.handleEvent(event);
			else
				componentParent.postEvent(event);
			// A forwarded event counts as handled whatever the receiver returned, so it is not
			// passed on again from here.
			return true;
		}
		
		return false;
	}
	
	public String toString() {
		return "Dialog2E" + "[par=" + componentParent + "," +
			"eha=" + handlerParent + "," +
			"ftr=" + eventFilter + "]";
	}
	
	public static void main(String[] args) {
		new Dialog2ETestFrame();
	}
}
