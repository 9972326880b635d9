// Stand-in for a SAML 2.0 identity provider, which can't be had: it issues the signed SAML responses that
// the driver's useSAML login sends as SAMLResponse, and the stand-in server accepts only those.
package com.sollalia.standin;

import com.sollalia.vdb.vdbinterface.common.VDBServerException;
import com.sollalia.vdb.vdbinterface.common.saml.SamlOptions;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.xml.XMLConstants;
import javax.xml.crypto.dsig.CanonicalizationMethod;
import javax.xml.crypto.dsig.DigestMethod;
import javax.xml.crypto.dsig.Reference;
import javax.xml.crypto.dsig.SignatureMethod;
import javax.xml.crypto.dsig.Transform;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMSignContext;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.crypto.dsig.spec.C14NMethodParameterSpec;
import javax.xml.crypto.dsig.spec.TransformParameterSpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * An identity provider on this machine. {@code POST /sso} with the form fields {@code user} and
 * {@code password} of a stand-in user answers with a SAML response for that user (base64, as a client
 * sends it), whose assertion names the stand-in server as its audience and holds for five minutes. The
 * response is signed (enveloped XML signature, RSA-SHA256) with a key pair made when the provider starts.
 */
public class StandInIdentityProvider {

    /** The entity id of the stand-in server as service provider. */
    static final String SP_ENTITY_ID = "urn:sollalia:standin:vdb";

    private static final String PROTOCOL = "urn:oasis:names:tc:SAML:2.0:protocol";
    private static final String ASSERTION = "urn:oasis:names:tc:SAML:2.0:assertion";
    private static final String SUCCESS = "urn:oasis:names:tc:SAML:2.0:status:Success";

    private final HttpServer server;
    private final StandInManager manager;
    private final KeyPair keys;
    private final XMLSignatureFactory signatures = XMLSignatureFactory.getInstance("DOM");

    public StandInIdentityProvider(String host, int port, StandInManager manager)
            throws IOException, NoSuchAlgorithmException {
        this.manager = manager;
        final KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // The key pair exists only as long as this object, so responses issued before a restart
        // fail verify afterwards; a real SAML provider signs with a lasting key whose certificate
        // the service provider holds in advance.
        this.keys = generator.generateKeyPair();
        this.server = HttpServer.create(new InetSocketAddress(host, port), 0);
        this.server.createContext("/sso", this::signOn);
        this.server.start();
    }

    /** The entity id of the provider: its URL. */
    String getEntityId() {
        return "http://" + this.server.getAddress().getHostString() + ":" + this.server.getAddress().getPort();
    }

    SamlOptions getOptions() {
        return new SamlOptions(getEntityId() + "/sso", SP_ENTITY_ID);
    }

    public void stop() {
        this.server.stop(0);
    }

    private void signOn(HttpExchange exchange) throws IOException {
        final Map<String, String> form = new HashMap<String, String>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            final String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(parts[0], URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
            }
        }
        byte[] body;
        int status = 200;
        try {
            body = issue(this.manager.authenticate(form.get("user"), form.get("password")))
                    .getBytes(StandardCharsets.US_ASCII);
        } catch (VDBServerException e) {
            body = e.getMessage().getBytes(StandardCharsets.UTF_8);
            status = 401;
        } catch (Exception e) {
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            status = 500;
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A signed SAML response for the user, base64-encoded. */
    String issue(String user) throws Exception {
        final Document document = newBuilder().newDocument();
        final Instant now = Instant.now();
        final Element response = element(document, document, PROTOCOL, "samlp:Response", null);
        // Declared on the root so that the document signed is the document sent.
        response.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:samlp", PROTOCOL);
        response.setAttributeNS(XMLConstants.XMLNS_ATTRIBUTE_NS_URI, "xmlns:saml", ASSERTION);
        final String id = "_" + UUID.randomUUID();
        response.setAttribute("ID", id);
        response.setIdAttribute("ID", true);
        response.setAttribute("Version", "2.0");
        response.setAttribute("IssueInstant", now.toString());
        element(document, response, ASSERTION, "saml:Issuer", getEntityId());
        final Element status = element(document, response, PROTOCOL, "samlp:Status", null);
        element(document, status, PROTOCOL, "samlp:StatusCode", null).setAttribute("Value", SUCCESS);
        final Element assertion = element(document, response, ASSERTION, "saml:Assertion", null);
        assertion.setAttribute("ID", "_" + UUID.randomUUID());
        assertion.setAttribute("Version", "2.0");
        assertion.setAttribute("IssueInstant", now.toString());
        element(document, assertion, ASSERTION, "saml:Issuer", getEntityId());
        // The assertion gets a Subject with a bare NameID and no SubjectConfirmation or
        // AuthnStatement, both of which the SAML 2.0 web browser SSO profile requires in an
        // identity provider's assertion.
        element(document, element(document, assertion, ASSERTION, "saml:Subject", null), ASSERTION, "saml:NameID", user);
        final Element conditions = element(document, assertion, ASSERTION, "saml:Conditions", null);
        conditions.setAttribute("NotBefore", now.minusSeconds(60).toString());
        conditions.setAttribute("NotOnOrAfter", now.plusSeconds(300).toString());
        element(document, element(document, conditions, ASSERTION, "saml:AudienceRestriction", null), ASSERTION,
                "saml:Audience", SP_ENTITY_ID);

        final Reference reference = this.signatures.newReference("#" + id,
                this.signatures.newDigestMethod(DigestMethod.SHA256, null),
                Arrays.asList(this.signatures.newTransform(Transform.ENVELOPED, (TransformParameterSpec) null),
                        this.signatures.newTransform(CanonicalizationMethod.EXCLUSIVE, (TransformParameterSpec) null)),
                null, null);
        // The signature goes after the response's Issuer, as the schema orders it.
        this.signatures.newXMLSignature(this.signatures.newSignedInfo(
                this.signatures.newCanonicalizationMethod(CanonicalizationMethod.EXCLUSIVE, (C14NMethodParameterSpec) null),
                this.signatures.newSignatureMethod(SignatureMethod.RSA_SHA256, null),
                Collections.singletonList(reference)), null)
                .sign(new DOMSignContext(this.keys.getPrivate(), response, status));

        final StringWriter xml = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(xml));
        return Base64.getEncoder().encodeToString(xml.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Checks a SAML response as a client sends it: signed over the whole response with this provider's
     * key, issued by it, successful, for the stand-in server and not expired.
     *
     * @return the user the response names
     */
    String verify(String samlResponse) throws VDBServerException {
        try {
            final Element response = newBuilder().parse(new ByteArrayInputStream(Base64.getMimeDecoder()
                    .decode(samlResponse))).getDocumentElement();
            response.setIdAttribute("ID", true);
            final NodeList signatureElements = response.getElementsByTagNameNS(XMLSignature.XMLNS, "Signature");
            if (!PROTOCOL.equals(response.getNamespaceURI()) || !"Response".equals(response.getLocalName())
                    || signatureElements.getLength() != 1 || signatureElements.item(0).getParentNode() != response) {
                throw new SecurityException("not a signed SAML response");
            }
            final DOMValidateContext context = new DOMValidateContext(this.keys.getPublic(), signatureElements.item(0));
            final XMLSignature signature = this.signatures.unmarshalXMLSignature(context);
            final Reference reference = signature.getSignedInfo().getReferences().get(0);
            if (signature.getSignedInfo().getReferences().size() != 1
                    || !("#" + response.getAttribute("ID")).equals(reference.getURI()) || !signature.validate(context)) {
                throw new SecurityException("the signature does not hold");
            }
            if (!getEntityId().equals(text(response, "Issuer")) || !SUCCESS.equals(
                    ((Element) response.getElementsByTagNameNS(PROTOCOL, "StatusCode").item(0)).getAttribute("Value"))) {
                throw new SecurityException("not a successful response of this identity provider");
            }
            final Element conditions = (Element) response.getElementsByTagNameNS(ASSERTION, "Conditions").item(0);
            if (!SP_ENTITY_ID.equals(text(response, "Audience"))
                    || !Instant.now().isBefore(Instant.parse(conditions.getAttribute("NotOnOrAfter")))) {
                throw new SecurityException("the assertion is not for this server or has expired");
            }
            return text(response, "NameID");
        } catch (Exception e) {
            throw new VDBServerException(VDBServerException.AUTHENTICATION, "SAML response refused: " + e.getMessage());
        }
    }

    private static String text(Element root, String assertionElement) {
        return root.getElementsByTagNameNS(ASSERTION, assertionElement).item(0).getTextContent();
    }

    private static Element element(Document document, org.w3c.dom.Node parent, String namespace, String name,
            String text) {
        final Element element = document.createElementNS(namespace, name);
        if (text != null) {
            element.setTextContent(text);
        }
        parent.appendChild(element);
        return element;
    }

    private static DocumentBuilder newBuilder() throws Exception {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        return factory.newDocumentBuilder();
    }
}
