/*
 * Tests the action control renderer against a dynamic Ecore model, end to end. In that model a
 * data type is annotated under SOURCE with an Action method name, a Label and documentation, and
 * the node class has a run attribute of that type. Each test gets fresh model objects from the
 * instance fields. setUp completes the annotations, gives root one child under first, and starts
 * the renderer service from the component XML through ExampleHost. render injects a renderer whose
 * template provider returns the shared styles set, then draws its cells straight into the shell,
 * so each later render adds cells at higher child indices.
 */
package com.st.stellar.action.renderer.actioncontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecp.view.spi.context.ViewModelContext;
import org.eclipse.emf.ecp.view.spi.model.LabelAlignment;
import org.eclipse.emf.ecp.view.spi.model.VControl;
import org.eclipse.emf.ecp.view.spi.model.VDomainModelReference;
import org.eclipse.emf.ecp.view.spi.model.VElement;
import org.eclipse.emf.ecp.view.template.model.VTStyleProperty;
import org.eclipse.emf.ecp.view.template.model.VTViewTemplateProvider;
import org.eclipse.emf.ecp.view.template.style.textControlEnablement.model.VTTextControlEnablementStyleProperty;
import org.eclipse.emfforms.spi.common.report.ReportService;
import org.eclipse.emfforms.spi.core.services.databinding.DatabindingFailedReport;
import org.eclipse.emfforms.spi.core.services.databinding.EMFFormsDatabinding;
import org.eclipse.emfforms.spi.swt.core.di.EMFFormsDIRendererService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import host.ExampleHost;

public class ActionControlRendererTest {

	/**
	 * Instance class for nodeClass objects; its public methods are the actions that a click or
	 * callAction names.
	 */
	public static class Node extends DynamicEObjectImpl {

		public void run() {
			// Writes the value that status(...) and the click test read back.
			eSet(eClass().getEStructuralFeature("status"), "ran");
		}

		/**
		 * Takes an argument, and failingActionsAreLoggedNotThrown expects callAction by this name
		 * to give null.
		 */
		public void needs(String argument) {
		}

		public void fails() {
			throw new IllegalStateException();
		}
	}

	/**
	 * Static because JUnit makes a new test instance for each test, and every Shell needs this one
	 * Display.
	 */
	private static final Display DISPLAY = new Display();

	/**
	 * Annotation source the renderer is expected to read Action and Label from; ExampleHost.show
	 * uses the same literal.
	 */
	private static final String SOURCE = "com.st.stellar.annotation";

	private final EcoreFactory ecore = EcoreFactory.eINSTANCE;

	private final EMFFormsDatabinding databinding = new EMFFormsDatabinding();

	private final List<Object> reports = new ArrayList<Object>();

	/**
	 * Appends every report to reports, so a test can check what was reported and in what order.
	 */
	private final ReportService reportService = reports::add;

	/**
	 * Returned for any element by the template provider given in render, so styles added before a
	 * render reach that renderer.
	 */
	private final Set<VTStyleProperty> styles = new HashSet<VTStyleProperty>();

	/**
	 * The type that marks an attribute as an action; its annotations are set in setUp, not here.
	 */
	private final EDataType action = ecore.createEDataType();

	private final EClass nodeClass = ecore.createEClass();

	private final EAttribute run = ExampleHost.add(nodeClass, ecore.createEAttribute(), "run", action);

	private final EAttribute status = ExampleHost.add(nodeClass, ecore.createEAttribute(), "status",
		EcorePackage.Literals.ESTRING);

	/**
	 * Field initializers run top to bottom, so nodeClass and its features exist before reference()
	 * and node() use them.
	 */
	private final EReference first = reference("first");

	private final EReference second = reference("second");

	private final EObject root = node();

	/**
	 * A new Shell per test, disposed in tearDown, so child indices start at 0 in every test.
	 */
	private final Shell shell = new Shell(DISPLAY);

	private EMFFormsDIRendererService<VControl> service;

	@Before
	public void setUp() throws Exception {
		EcoreUtil.setAnnotation(action, SOURCE, "Action", "run");
		EcoreUtil.setAnnotation(action, SOURCE, "Label", "Run");
		EcoreUtil.setDocumentation(action, "Runs it");
		ecore.createEPackage().getEClassifiers().addAll(List.of(action, nodeClass));
		// Only first is filled here; second stays unset except in the click test.
		root.eSet(first, node());
		// activate matches databinding and reportService to the interfaces that the component
		// XML's references name.
		service = ExampleHost.activate(databinding, reportService);
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	private EReference reference(String name) {
		final EReference reference = ExampleHost.add(nodeClass, ecore.createEReference(), name, nodeClass);
		reference.setContainment(true);
		return reference;
	}

	private EObject node() {
		final Node node = new Node();
		node.eSetClass(nodeClass);
		return node;
	}

	/**
	 * With no path, the attribute is looked up directly on root's class; with the default LEFT
	 * alignment, one render draws three cells.
	 */
	private static VControl control(EAttribute attribute, EReference... path) {
		final VControl control = new VControl();
		control.setDomainModelReference(new VDomainModelReference(attribute, path));
		return control;
	}

	private double applicability(VElement element) {
		return service.isApplicable(element, new ViewModelContext(root));
	}

	/** Creates the renderer as the host does and draws its row into the shell. */
	private ActionControlRenderer render(VControl control) throws Exception {
		// inject matches constructor parameters by type, so the lambda is cast to be found as the
		// template provider; the label provider and edit support are not given.
		final ActionControlRenderer renderer = (ActionControlRenderer) ExampleHost.inject(service.getRendererClass(),
			control, new ViewModelContext(root), reportService, databinding,
			(VTViewTemplateProvider) (element, context) -> styles);
		ExampleHost.renderRow(renderer, shell);
		return renderer;
	}

	/**
	 * Children are in drawing order: with three columns, the second render's value cell is index
	 * 5.
	 */
	private Composite cell(int column) {
		return (Composite) shell.getChildren()[column];
	}

	/** Clicks the button of the last row drawn. */
	private void click() {
		// The button is the second child of the value cell; a bare Selection event runs its
		// listeners without a real click.
		cell(shell.getChildren().length - 1).getChildren()[1].notifyListeners(SWT.Selection, new Event());
	}

	private Object status(EReference child) {
		// Precondition: a child is set under the given reference, else the cast value is null.
		return ((EObject) root.eGet(child)).eGet(status);
	}

	@Test
	public void picksTheRendererForAnActionControl() throws Exception {
		// Exact match (delta 0) on the priority 10 for an action attribute reached through first.
		assertEquals(10d, applicability(control(run, first)), 0);
		assertEquals(ActionControlRenderer.class, render(control(run, first)).getClass());
	}

	@Test
	public void isNotApplicableToAnythingElseAndReportsDatabindingFailures() {
		// A plain element, a control without a reference, a string attribute, an empty Action
		// value and a missing Action key all give NaN.
		assertTrue(Double.isNaN(applicability(new VElement())));
		assertTrue(Double.isNaN(applicability(new VControl())));
		assertTrue(Double.isNaN(applicability(control(status, first))));
		action.getEAnnotation(SOURCE).getDetails().put("Action", "");
		assertTrue(Double.isNaN(applicability(control(run, first))));
		action.getEAnnotation(SOURCE).getDetails().removeKey("Action");
		assertTrue(Double.isNaN(applicability(control(run, first))));
		// None of the cases above may report anything.
		assertTrue(reports.isEmpty());
		// ENamedElement's name is not a feature of nodeClass, so databinding throws; the service
		// still answers NaN and reports the failure.
		assertTrue(Double.isNaN(applicability(control(EcorePackage.Literals.ENAMED_ELEMENT__NAME))));
		assertEquals(DatabindingFailedReport.class, reports.get(0).getClass());
	}

	@Test
	public void drawsTheActionButton() throws Exception {
		render(control(run, first));
		final Button button = (Button) cell(2).getChildren()[1];
		// The value cell holds a hidden Text first and the push button second.
		assertFalse(cell(2).getChildren()[0].getVisible());
		assertTrue((button.getStyle() & SWT.PUSH) != 0);
		assertEquals("Run", button.getText());
		assertEquals("Runs it", button.getToolTipText());
		// The label cell, child 0, is right-aligned.
		assertTrue((shell.getChildren()[0].getStyle() & SWT.RIGHT) != 0);
		action.getEAnnotation(SOURCE).getDetails().removeKey("Label");
		render(control(run, first));
		// The second render's cells are children 3 to 5; without a Label annotation the button
		// text is empty.
		assertEquals("", ((Button) cell(5).getChildren()[1]).getText());
	}

	@Test
	public void clickRunsTheActionOnTheLastOwningChildElseOnTheRoot() throws Exception {
		// With both references set, second is the last owning child, so only its status becomes
		// "ran" and root's stays null.
		root.eSet(second, node());
		render(control(run, first));
		click();
		assertNull(status(first));
		assertEquals("ran", status(second));
		assertNull(root.eGet(status));

		// With no child left, the same click runs the action on root itself.
		root.eUnset(first);
		root.eUnset(second);
		click();
		assertEquals("ran", root.eGet(status));
	}

	@Test
	public void failingActionsAreLoggedNotThrown() throws Exception {
		final ActionControlRenderer renderer = render(control(run, first));
		// needs takes an argument, fails throws and missing does not exist; each must give null,
		// not an exception.
		for (final String method : List.of("needs", "fails", "missing")) {
			assertNull(renderer.callAction(root, method));
		}
	}

	@Test
	public void callActionReadsAValueByPath() throws Exception {
		final EObject deep = node();
		((EObject) root.eGet(first)).eSet(second, deep);
		deep.eSet(status, "deep");
		// The path walks root, then first, then second, then reads status, giving "deep".
		assertEquals("deep", render(control(run, first)).callAction(root, "first/second/status"));
	}

	@Test
	public void enabledStateReachesTheButtonAndDisabledAsEditableTheHiddenText() throws Exception {
		final VTTextControlEnablementStyleProperty style = new VTTextControlEnablementStyleProperty();
		// With disabled rendered as editable, the hidden Text's editable state is expected to
		// follow the enabled flag.
		style.setRenderDisableAsEditable(true);
		styles.add(style);
		final ActionControlRenderer plain = render(control(run, first));
		for (final boolean enabled : new boolean[] { false, true }) {
			plain.applyEnable(enabled);
			assertEquals(enabled, cell(2).getChildren()[1].getEnabled());
			assertEquals(enabled, ((Text) cell(2).getChildren()[0]).getEditable());
		}
		// Unsettable and with no label, the row's value cell is the fifth child, the Text two levels down.
		run.setUnsettable(true);
		final VControl unsettableControl = control(run, first);
		unsettableControl.setLabelAlignment(LabelAlignment.NONE);
		final ActionControlRenderer unsettable = render(unsettableControl);
		for (final boolean enabled : new boolean[] { false, true }) {
			unsettable.applyEnable(enabled);
			final Composite value = (Composite) cell(4).getChildren()[0];
			assertEquals(enabled, ((Text) value.getChildren()[0]).getEditable());
			assertEquals(enabled, value.getChildren()[1].getEnabled());
		}
	}

	@Test
	public void exampleHostRunsTheActionOnAClick() throws Exception {
		// show draws the pump's start control as the only row, so click hits its button and
		// Pump.start sets "running".
		final EObject plant = ExampleHost.show(shell);
		click();
		final EObject pump = plant.eContents().get(0);
		assertEquals("running", pump.eGet(pump.eClass().getEStructuralFeature("status")));
	}
}
