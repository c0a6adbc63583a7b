/*
 * Example that plays the EMF Forms host, which can't be had here: it starts the plug-in's service from
 * its component XML, injects the renderer and draws it into a window, where the button starts a pump.
 */
package host;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.BasicConfigurator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.LabelAlignment;
import org.eclipse.emf.ecp.view.spi.model.VControl;
import org.eclipse.emf.ecp.view.spi.model.VDomainModelReference;
import org.eclipse.emfforms.spi.common.report.ReportService;
import org.eclipse.emfforms.spi.core.services.databinding.EMFFormsDatabinding;
import org.eclipse.emfforms.spi.swt.core.AbstractSWTRenderer;
import org.eclipse.emfforms.spi.swt.core.di.EMFFormsDIRendererService;
import org.eclipse.emfforms.spi.swt.core.layout.SWTGridCell;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ExampleHost {

	public static class Pump extends DynamicEObjectImpl {

		public Pump(EClass eClass) {
			super(eClass);
		}

		public void start() {
			eSet(eClass().getEStructuralFeature("status"), "running");
			System.out.println("Pump status: " + eGet(eClass().getEStructuralFeature("status")));
		}
	}

	/** Creates the component of the bundle's component XML and binds services to its references. */
	@SuppressWarnings("unchecked")
	public static EMFFormsDIRendererService<VControl> activate(Object... services) throws Exception {
		final Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder()
			.parse(ExampleHost.class.getResourceAsStream("/OSGI-INF/actioncontrol.xml"));
		final Class<?> type = Class.forName(
			((Element) xml.getElementsByTagName("implementation").item(0)).getAttribute("class"));
		final Object component = type.getConstructor().newInstance();
		final NodeList references = xml.getElementsByTagName("reference");
		for (int i = 0; i < references.getLength(); i++) {
			final Element reference = (Element) references.item(i);
			final Class<?> service = Class.forName(reference.getAttribute("interface"));
			final Method bind = type.getDeclaredMethod(reference.getAttribute("bind"), service);
			bind.setAccessible(true);
			// Each reference gets the first passed service that is an instance of its interface;
			// with none, get() throws, whereas OSGi Declarative Services would leave the component
			// unsatisfied and never create it.
			bind.invoke(component, Arrays.stream(services).filter(service::isInstance).findFirst().get());
		}
		return (EMFFormsDIRendererService<VControl>) component;
	}

	/** Creates type through its @Inject constructor, each parameter the first available object that fits. */
	public static <T> T inject(Class<T> type, Object... available) throws Exception {
		final Constructor<?> constructor = Arrays.stream(type.getConstructors())
			.filter(c -> c.isAnnotationPresent(Inject.class)).findFirst().get();
		// A parameter with no fitting object gets null, so the label provider and edit support
		// arrive as null, where Eclipse dependency injection fails for a parameter that is not
		// optional.
		final Object[] args = Arrays.stream(constructor.getParameterTypes())
			.map(p -> Arrays.stream(available).filter(p::isInstance).findFirst().orElse(null)).toArray();
		return type.cast(constructor.newInstance(args));
	}

	/** Draws the control's row into parent, one cell a column. */
	public static void renderRow(AbstractSWTRenderer<VControl> renderer, Composite parent) {
		// The column count comes from the label alignment alone, three for LEFT and two otherwise,
		// not from the renderer's grid description as in EMF Forms.
		final int columns = renderer.getVElement().getLabelAlignment() == LabelAlignment.LEFT ? 3 : 2;
		for (int column = 0; column < columns; column++) {
			renderer.render(new SWTGridCell(column), parent);
		}
	}

	public static <F extends EStructuralFeature> F add(EClass owner, F feature, String name, EClassifier type) {
		feature.setName(name);
		feature.setEType(type);
		owner.getEStructuralFeatures().add(feature);
		return feature;
	}

	/** Builds a plant with a pump, and draws the control of the pump's start action into shell. */
	public static EObject show(Shell shell) throws Exception {
		final EcoreFactory ecore = EcoreFactory.eINSTANCE;
		final EDataType action = ecore.createEDataType();
		EcoreUtil.setAnnotation(action, "com.st.stellar.annotation", "Action", "start");
		EcoreUtil.setAnnotation(action, "com.st.stellar.annotation", "Label", "Start");
		EcoreUtil.setDocumentation(action, "Starts the pump");
		final EClass pumpClass = ecore.createEClass();
		final EAttribute start = add(pumpClass, ecore.createEAttribute(), "start", action);
		add(pumpClass, ecore.createEAttribute(), "status", ecore.getEcorePackage().getEString());
		final EClass plantClass = ecore.createEClass();
		final EReference pump = add(plantClass, ecore.createEReference(), "pump", pumpClass);
		pump.setContainment(true);
		ecore.createEPackage().getEClassifiers().addAll(List.of(action, pumpClass, plantClass));

		final EObject plant = EcoreUtil.create(plantClass);
		plant.eSet(pump, new Pump(pumpClass));
		final ReportService reportService = report -> System.out.println(report.getMessage());
		final EMFFormsDatabinding databinding = new EMFFormsDatabinding();
		final EMFFormsDIRendererService<VControl> service = activate(databinding, reportService);
		final VControl control = new VControl();
		control.setDomainModelReference(new VDomainModelReference(start, pump));
		final ViewModelContext context = new ViewModelContext(plant);
		final double applicable = service.isApplicable(control, context);
		System.out.println("isApplicable: " + applicable);
		if (!Double.isNaN(applicable)) {
			final AbstractSWTRenderer<VControl> renderer = inject(service.getRendererClass(), control, context,
				reportService, databinding);
			renderRow(renderer, shell);
			renderer.applyEnable(true);
		}
		return plant;
	}

	public static void main(String[] args) throws Exception {
		BasicConfigurator.configure();
		final Display display = new Display();
		final Shell shell = new Shell(display);
		shell.setLayout(new GridLayout(3, false));
		show(shell);
		shell.pack();
		shell.open();
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		display.dispose();
	}
}
