/*
 * Process-wide two-way index between data exporters and the provider names they serve, reached
 * through getInstance, which creates the single instance on first use. associateDataExporter fills
 * both maps, getDataExporterFor reads the provider side, and removeDataExporter undoes an
 * association.
 */
package app.discovery3;

import app.discovery2.ServiceDescription2;
import app.util.Logger;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrarStore {

    public static final String TAG = "RegistrarStore";

    public static RegistrarStore instance;
    public Map<String, ServiceDescription2> providerToExporter;
    public Map<ServiceDescription2, List<String>> exporterToProviders;

    public RegistrarStore() {
        providerToExporter = new HashMap<String, ServiceDescription2>();
        exporterToProviders = new HashMap<ServiceDescription2, List<String>>();
    }

    public static RegistrarStore getInstance() {
        if (instance == null) {
            instance = new RegistrarStore();
        }
        return instance;
    }

    public void associateDataExporter(ServiceDescription2 dataExporter, List<String> dataProviderList) {
        Logger.info(TAG, "Associate data exporter :" + dataExporter);
        // The exporter is logged before this check, and a rejected call leaves both maps
        // unchanged.
        if (dataProviderList == null || dataExporter == null) {
            throw new IllegalArgumentException("Data Provider or Data Exporter cannot be null");
        }
        exporterToProviders.put(dataExporter, dataProviderList);
        for ( String dataProvider : dataProviderList) {
            Logger.info(TAG, "Adding data provider :" + dataProvider, null);
            // A provider already mapped to another exporter is reassigned here, while that other
            // exporter's stored list still names it.
            providerToExporter.put(dataProvider, dataExporter);
        }
    }


    public ServiceDescription2 getDataExporterFor(String dataProvider) {
        Logger.info(TAG, "getDataExporterFor :" + dataProvider + ": exporter :" + providerToExporter.get(dataProvider));
        return providerToExporter.get(dataProvider);
    }


    public void removeDataExporter(ServiceDescription2 sd) {
        Logger.info(TAG, "removeDataExporter :" + sd);
        // sd must have been associated before, since its stored provider list is iterated. Only
        // providers still pointing at sd are removed: if exporter A listed p and exporter B later
        // claimed p, removing A keeps p mapped to B.
        for (String dataProvider : exporterToProviders.get(sd)) {
            if (sd.equals(providerToExporter.get(dataProvider))) {
                providerToExporter.remove(dataProvider);
            }
        }
        exporterToProviders.remove(sd);
    }
}
